// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.issue.customfields;

/** A custom field type, known by its key; T and S are the types of its value and of a single value. */
public class CustomFieldType<T, S> {
    private final String key;

    public CustomFieldType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
