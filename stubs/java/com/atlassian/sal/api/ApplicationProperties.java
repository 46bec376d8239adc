// Stand-in for the SAL API (stubs/), written for the Gantt plug-in to build and run without Jira; not its code.
package com.atlassian.sal.api;

import java.net.URI;

/** Reads the base URL from Jira's "jira.baseurl" setting. */
public class ApplicationProperties {
    private final com.atlassian.jira.config.properties.ApplicationProperties jiraProperties;

    public ApplicationProperties(com.atlassian.jira.config.properties.ApplicationProperties jiraProperties) {
        this.jiraProperties = jiraProperties;
    }

    public String getDisplayName() {
        return "JIRA";
    }

    /** The context path alone when relative, else the whole base URL. */
    public String getBaseUrl(UrlMode urlMode) {
        String baseUrl = jiraProperties.getString("jira.baseurl");
        return urlMode == UrlMode.RELATIVE ? URI.create(baseUrl).getPath() : baseUrl;
    }
}
