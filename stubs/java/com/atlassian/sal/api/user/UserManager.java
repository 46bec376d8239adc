// Stand-in for the SAL API (stubs/), written for the Gantt plug-in to build and run without Jira; not its code.
package com.atlassian.sal.api.user;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

/** SAL's view of Jira's users: the remote user is the one logged in for the current request. */
public class UserManager {
    private final JiraAuthenticationContext authenticationContext;
    private final com.atlassian.jira.user.util.UserManager jiraUserManager;

    public UserManager(JiraAuthenticationContext authenticationContext, com.atlassian.jira.user.util.UserManager jiraUserManager) {
        this.authenticationContext = authenticationContext;
        this.jiraUserManager = jiraUserManager;
    }

    public UserKey getRemoteUserKey() {
        ApplicationUser user = authenticationContext.getLoggedInUser();
        return user == null ? null : new UserKey(user.getKey());
    }

    public UserProfile getRemoteUser() {
        ApplicationUser user = authenticationContext.getLoggedInUser();
        return user == null ? null : new UserProfile(user.getDisplayName());
    }

    public boolean isAdmin(UserKey userKey) {
        ApplicationUser user = jiraUserManager.getUserByKeyEvenWhenUnknown(userKey.getStringValue());
        return user.isActive() && (user.admin || user.systemAdmin);
    }
}
