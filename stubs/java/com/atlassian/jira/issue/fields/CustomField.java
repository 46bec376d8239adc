// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.customfields.CustomFieldType;

public class CustomField {
    private final String id;
    private final String name;
    private final String description;
    private final CustomFieldType<?, ?> customFieldType;

    public CustomField(String id, String name, String description, CustomFieldType<?, ?> customFieldType) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.customFieldType = customFieldType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
