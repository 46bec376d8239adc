// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.security;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

public class GlobalPermissionManager {
    /** ADMINISTER: held by the active administrators and system administrators of the data. */
    public boolean hasPermission(GlobalPermissionKey permission, ApplicationUser user) {
        return permission == GlobalPermissionKey.ADMINISTER && user != null && user.isActive() && (user.admin || user.systemAdmin);
    }
}
