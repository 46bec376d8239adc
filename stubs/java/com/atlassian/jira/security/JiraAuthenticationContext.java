// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

/** The user of the request the current thread serves; null is anonymous. */
public class JiraAuthenticationContext {
    private final ThreadLocal<ApplicationUser> user = new ThreadLocal<>();

    public ApplicationUser getLoggedInUser() {
        return user.get();
    }

    public void setLoggedInUser(ApplicationUser loggedInUser) {
        user.set(loggedInUser);
    }
}
