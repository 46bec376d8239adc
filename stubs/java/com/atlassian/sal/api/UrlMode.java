// Stand-in for the SAL API (stubs/), written for the Gantt plug-in to build and run without Jira; not its code.
package com.atlassian.sal.api;

public enum UrlMode {
    ABSOLUTE, RELATIVE, CANONICAL, AUTO
}
