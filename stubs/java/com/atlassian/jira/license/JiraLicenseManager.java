// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.license;

import com.atlassian.extras.api.LicenseType;

import java.util.List;

/** The stand-in Jira holds one commercial license; no setting changes that. */
public class JiraLicenseManager {
    public Iterable<LicenseDetails> getLicenses() {
        return List.of(() -> () -> LicenseType.COMMERCIAL);
    }
}
