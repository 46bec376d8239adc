// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.timezone;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.user.ApplicationUser;

import java.util.TimeZone;

public class TimeZoneService {
    /** The user's time zone, else the host's default. */
    public TimeZoneInfo getUserTimeZoneInfo(JiraServiceContext context) {
        ApplicationUser user = context.getLoggedInUser();
        return new TimeZoneInfo(user != null && user.timeZone != null ? user.timeZone : TimeZone.getDefault().getID());
    }
}
