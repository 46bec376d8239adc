// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.license;

import com.atlassian.extras.api.jira.JiraLicense;

public interface LicenseDetails {
    JiraLicense getJiraLicense();
}
