// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.security.roles;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProjectRoleManager {
    private final List<ProjectRole> roles = new ArrayList<>();
    private final Set<String> members = new HashSet<>();

    public void addRole(ProjectRole role) {
        roles.add(role);
    }

    public void addActor(ProjectRole role, Project project, ApplicationUser user) {
        members.add(member(role, project, user));
    }

    public ProjectRole getProjectRole(Long id) {
        return roles.stream().filter(r -> r.getId().equals(id)).findFirst().orElse(null);
    }

    public ProjectRole getProjectRole(String name) {
        return roles.stream().filter(r -> r.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Only users added one by one through addActor count here; Jira also counts members of groups
     * given the role.
     */
    public boolean isUserInProjectRole(ApplicationUser user, ProjectRole role, Project project) {
        return user != null && role != null && members.contains(member(role, project, user));
    }

    private static String member(ProjectRole role, Project project, ApplicationUser user) {
        return role.getId() + "/" + project.getId() + "/" + user.getKey();
    }
}
