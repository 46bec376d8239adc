// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;

public class JiraServiceContextImpl implements JiraServiceContext {
    private final ApplicationUser user;

    public JiraServiceContextImpl(ApplicationUser user) {
        this.user = user;
    }

    public ApplicationUser getLoggedInUser() {
        return user;
    }
}
