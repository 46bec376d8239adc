// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.issue.customfields;

public class CustomFieldSearcher {
    private final String key;

    public CustomFieldSearcher(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
