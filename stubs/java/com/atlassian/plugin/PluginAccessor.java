// Stand-in for the plug-in framework's API (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.plugin;

import java.util.List;

public class PluginAccessor {
    private final List<Plugin> enabledPlugins;

    public PluginAccessor(List<Plugin> enabledPlugins) {
        this.enabledPlugins = enabledPlugins;
    }

    public Plugin getEnabledPlugin(String key) {
        return enabledPlugins.stream().filter(p -> p.getKey().equals(key)).findFirst().orElse(null);
    }
}
