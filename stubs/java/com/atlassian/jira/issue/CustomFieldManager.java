// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.context.JiraContextNode;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.ofbiz.core.entity.GenericEntityException;

/** Knows the datetime field type and its searcher, and keeps the custom fields created. */
public class CustomFieldManager {
    private static final String DATETIME = "com.atlassian.jira.plugin.system.customfieldtypes:datetime";
    /**
     * Only the datetime type is known, so any other key gives null here, unlike Jira, which knows
     * all its system field types.
     */
    private final Map<String, CustomFieldType<?, ?>> types = Map.of(DATETIME, new CustomFieldType<Object, Object>(DATETIME));
    private final Map<String, CustomFieldSearcher> searchers = Map.of(DATETIME, new CustomFieldSearcher("com.atlassian.jira.plugin.system.customfieldtypes:datetimerange"));
    private final List<CustomField> fields = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public CustomFieldType getCustomFieldType(String key) {
        return types.get(key);
    }

    public List<CustomFieldSearcher> getCustomFieldSearchers(CustomFieldType<?, ?> type) {
        CustomFieldSearcher searcher = searchers.get(type.getKey());
        return searcher == null ? List.of() : List.of(searcher);
    }

    /**
     * Contexts and issue types are ignored here; Jira uses them to scope the new field.
     */
    public CustomField createCustomField(String name, String description, CustomFieldType<?, ?> type, CustomFieldSearcher searcher,
                                         List<JiraContextNode> contexts, List<IssueType> issueTypes) throws GenericEntityException {
        if (name == null || name.isEmpty() || !types.containsValue(type)) {
            throw new GenericEntityException("Cannot create custom field '" + name + "'");
        }
        CustomField field = new CustomField("customfield_" + (10000 + fields.size()), name, description, type);
        fields.add(field);
        return field;
    }

    public CustomField getCustomFieldObject(String id) {
        return fields.stream().filter(f -> f.getId().equals(id)).findFirst().orElse(null);
    }

    public Collection<CustomField> getCustomFieldObjectsByName(String name) {
        return fields.stream().filter(f -> f.getName().equals(name)).collect(Collectors.toList());
    }
}
