// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Locale;

public class LocaleManager {
    /** The user's locale, else the host's default. */
    public Locale getLocaleFor(ApplicationUser user) {
        return user != null && user.locale != null ? user.locale : Locale.getDefault();
    }
}
