// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.user;

import java.util.Locale;

/** A user; the last four fields stand for Jira's permission, time zone and locale settings. */
public class ApplicationUser {
    private final String key;
    private final String displayName;
    private final boolean active;
    public final boolean admin;
    public final boolean systemAdmin;
    public final String timeZone;
    public final Locale locale;

    public ApplicationUser(String key, String displayName, boolean active, boolean admin, boolean systemAdmin, String timeZone, Locale locale) {
        this.key = key;
        this.displayName = displayName;
        this.active = active;
        this.admin = admin;
        this.systemAdmin = systemAdmin;
        this.timeZone = timeZone;
        this.locale = locale;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isActive() {
        return active;
    }
}
