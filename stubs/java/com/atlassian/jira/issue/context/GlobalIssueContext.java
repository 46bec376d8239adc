// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.issue.context;

/** The context of all projects and issue types. */
public final class GlobalIssueContext implements JiraContextNode {
    private static final GlobalIssueContext INSTANCE = new GlobalIssueContext();

    public static GlobalIssueContext getInstance() {
        return INSTANCE;
    }
}
