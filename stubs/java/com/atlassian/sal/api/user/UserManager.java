// Stand-in for the SAL API (stubs/), written for the Gantt plug-in to build and run without Jira; not its code.
package com.atlassian.sal.api.user;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

/** SAL's view of Jira's users: the remote user is the one logged in for the current request. */
public class UserManager {
    private final JiraAuthenticationContext authenticationContext;
    private final com.atlassian.jira.user.util.UserManager jiraUserManager;
    private final GlobalPermissionManager globalPermissionManager;

    public UserManager(JiraAuthenticationContext authenticationContext, com.atlassian.jira.user.util.UserManager jiraUserManager,
            GlobalPermissionManager globalPermissionManager) {
        this.authenticationContext = authenticationContext;
        this.jiraUserManager = jiraUserManager;
        this.globalPermissionManager = globalPermissionManager;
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
        return globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, jiraUserManager.getUserByKeyEvenWhenUnknown(userKey.getStringValue()));
    }
}
