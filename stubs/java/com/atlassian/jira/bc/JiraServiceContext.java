// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;

public interface JiraServiceContext {
    ApplicationUser getLoggedInUser();
}
