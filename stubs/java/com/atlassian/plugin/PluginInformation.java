// Stand-in for the plug-in framework's API (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.plugin;

public class PluginInformation {
    private final String version;

    public PluginInformation(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
