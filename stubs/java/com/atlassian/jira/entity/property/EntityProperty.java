// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.entity.property;

public class EntityProperty {
    private final String value;

    public EntityProperty(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
