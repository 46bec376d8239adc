// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.extras.api.jira;

import com.atlassian.extras.api.LicenseType;

public interface JiraLicense {
    LicenseType getLicenseType();
}
