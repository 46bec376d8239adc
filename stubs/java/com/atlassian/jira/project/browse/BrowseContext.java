// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.project.browse;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

public class BrowseContext {
    private final Project project;
    private final ApplicationUser user;

    public BrowseContext(Project project, ApplicationUser user) {
        this.project = project;
        this.user = user;
    }

    public Project getProject() {
        return project;
    }

    public ApplicationUser getUser() {
        return user;
    }
}
