// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.security;

import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.user.ApplicationUser;

public class PermissionManager {
    private final ProjectRoleManager projectRoleManager;

    public PermissionManager(ProjectRoleManager projectRoleManager) {
        this.projectRoleManager = projectRoleManager;
    }

    /** ADMINISTER_PROJECTS: granted, as by Jira's default permission scheme, to the project's "Administrators" role. */
    public boolean hasPermission(ProjectPermissionKey permission, Project project, ApplicationUser user) {
        return permission == ProjectPermissions.ADMINISTER_PROJECTS && user != null && user.isActive()
                && projectRoleManager.isUserInProjectRole(user, projectRoleManager.getProjectRole("Administrators"), project);
    }
}
