// Stand-in for the plug-in framework's API (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.plugin;

public class PluginParseException extends RuntimeException {
    public PluginParseException(String message) {
        super(message);
    }
}
