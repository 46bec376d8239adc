// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.project;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
    private final List<Project> projects = new ArrayList<>();

    public void addProject(Project project) {
        projects.add(project);
    }

    public List<Project> getProjects() {
        return new ArrayList<>(projects);
    }

    public Project getProjectObj(Long id) {
        return projects.stream().filter(p -> p.getId().equals(id)).findFirst().orElse(null);
    }

    public Project getProjectObjByKey(String key) {
        return projects.stream().filter(p -> p.getKey().equals(key)).findFirst().orElse(null);
    }
}
