// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.config.managedconfiguration;

import com.atlassian.jira.issue.fields.CustomField;

import java.util.HashMap;
import java.util.Map;

/** Remembers, per custom field, whether it is managed and who may change it. */
public class ManagedConfigurationItemService {
    private final Map<String, ManagedConfigurationItem> items = new HashMap<>();

    public ManagedConfigurationItem getManagedCustomField(CustomField field) {
        return items.getOrDefault(field.getId(), new ManagedConfigurationItem(field.getId(), false, ConfigurationItemAccessLevel.ADMIN));
    }

    public ManagedConfigurationItem updateManagedConfigurationItem(ManagedConfigurationItem item) {
        items.put(item.getItemId(), item);
        return item;
    }
}
