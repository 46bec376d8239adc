// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.util;

public class BuildUtilsInfo {
    private final String version;

    public BuildUtilsInfo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
