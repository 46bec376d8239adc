// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.config.managedconfiguration;

public class ManagedConfigurationItemBuilder {
    private final String itemId;
    private boolean managed;
    private ConfigurationItemAccessLevel accessLevel;

    private ManagedConfigurationItemBuilder(ManagedConfigurationItem item) {
        itemId = item.getItemId();
        managed = item.isManaged();
        accessLevel = item.getConfigurationItemAccessLevel();
    }

    public static ManagedConfigurationItemBuilder builder(ManagedConfigurationItem item) {
        return new ManagedConfigurationItemBuilder(item);
    }

    public ManagedConfigurationItemBuilder setManaged(boolean managed) {
        this.managed = managed;
        return this;
    }

    public ManagedConfigurationItemBuilder setConfigurationItemAccessLevel(ConfigurationItemAccessLevel accessLevel) {
        this.accessLevel = accessLevel;
        return this;
    }

    public ManagedConfigurationItem build() {
        return new ManagedConfigurationItem(itemId, managed, accessLevel);
    }
}
