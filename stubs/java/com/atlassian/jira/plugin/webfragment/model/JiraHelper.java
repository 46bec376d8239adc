// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.plugin.webfragment.model;

import com.atlassian.jira.project.Project;

import javax.servlet.http.HttpServletRequest;

/** The request and the project that a web fragment is shown for. */
public class JiraHelper {
    private final HttpServletRequest request;
    private final Project project;

    public JiraHelper(HttpServletRequest request, Project project) {
        this.request = request;
        this.project = project;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public Project getProject() {
        return project;
    }
}
