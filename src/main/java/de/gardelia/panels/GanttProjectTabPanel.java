/*
 * Renders the Gantt project tab by filling a parameter map and handing it to the module
 * descriptor's "view" template. Unlike the other providers, it takes the absolute base URL from
 * the jira.baseurl application property and adds the Jira build version. The constructor assigns
 * the authentication context and locale manager from the static ComponentAccessor, and a field
 * initializer assigns the time zone service. The user manager and GanttChartComponent are
 * injected. The tab is offered for every project, and settings are reloaded from the Gantt
 * property set on each render.
 */
package de.gardelia.panels;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.plugin.projectpanel.impl.AbstractProjectTabPanel;
import com.atlassian.jira.project.browse.BrowseContext;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.timezone.TimeZoneInfo;
import com.atlassian.jira.timezone.TimeZoneService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.preferences.UserPreferencesManager;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.user.UserKey;
import com.atlassian.sal.api.user.UserManager;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.api.GanttChartComponent;
import de.gardelia.common.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class GanttProjectTabPanel extends AbstractProjectTabPanel {
    private static Logger log = Logger.getLogger(GanttProjectTabPanel.class);

    @ComponentImport
    private JiraAuthenticationContext jiraAuthenticationContext;

    @ComponentImport
    private UserPreferencesManager userPreferencesManager;

    @ComponentImport
    private LocaleManager localeManager;

    /**
     * Resolved by the field initializer when the panel is constructed, before the constructor body
     * runs; getTimezoneOfLoggedInUser relies on it.
     */
    @ComponentImport
    private TimeZoneService timeZoneService = ComponentAccessor.getComponent(TimeZoneService.class);

    private UserManager userManager;
    private GanttChartComponent ganttChart;

    @Autowired
    public GanttProjectTabPanel(@ComponentImport("salUserManager") UserManager userManager, GanttChartComponent ganttChartComponent) {
        // Overwrites the annotated fields with the static lookups, so both fields hold the
        // instances the static accessor returns.
        this.jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        this.localeManager = ComponentAccessor.getLocaleManager();
        this.userManager = userManager;

        this.ganttChart = ganttChartComponent;
    }

    public String getHtml(BrowseContext ctx) {
        PropertySet ganttProperties = Utils.loadGanttPropertySet();
        Map<String, Object> velocityParams = new HashMap<String, Object>();

        // An anonymous visitor has no user: user key and name stay null, and no admin.
        ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
        String userKey = user == null ? null : user.getKey();

        // This is the absolute base URL configured in Jira, unlike the relative path the dashboard
        // item uses; build is the running Jira version as a string.
        velocityParams.put("baseurl", ComponentAccessor.getApplicationProperties().getString("jira.baseurl"));
        velocityParams.put("build", ComponentAccessor.getComponent(BuildUtilsInfo.class).getVersion().toString());
        velocityParams.put("userKey", userKey);
        velocityParams.put("userName", user == null ? null : user.getDisplayName());
        // The user key is wrapped for the SAL admin lookup; the null check before it keeps
        // anonymous views from reaching isAdmin.
        velocityParams.put("userIsAdmin", user != null && userManager.isAdmin(new UserKey(userKey)));
        velocityParams.put("license", ganttChart.isLicensed());
        velocityParams.put("locale", getLocaleOfLoggedInUser());
        velocityParams.put("timezone", getTimezoneOfLoggedInUser());

        velocityParams.put("progress", ganttProperties.getString("progress"));
        velocityParams.put("plannedStart", ganttProperties.getString("Planned Start"));
        velocityParams.put("plannedEnd", ganttProperties.getString("Planned End"));
        velocityParams.put("due", ganttProperties.getString("Due"));
        velocityParams.put("barText", ganttProperties.getString("BarText"));

        velocityParams.put("linkFS", ganttProperties.getLong("dependencyID"));
        velocityParams.put("linkFF", ganttProperties.getLong("dependencyID_FF"));
        velocityParams.put("linkSS", ganttProperties.getLong("dependencyID_SS"));
        velocityParams.put("linkSF", ganttProperties.getLong("dependencyID_SF"));
        velocityParams.put("linkHierarchy", ganttProperties.getLong("multiLevelHierarchy"));

        log.debug(velocityParams);

        // The descriptor renders the resource named "view" with these parameters and returns the
        // resulting HTML.
        return descriptor.getHtml("view", velocityParams);
    }

    /**
     * Always true, so the tab appears for every project regardless of the Gantt settings that the
     * issue panel condition checks.
     */
    public boolean showPanel(BrowseContext ctx) {
        return true;
    }

    public String getTimezoneOfLoggedInUser() {
        // Builds a service context for the logged-in user and returns just the zone id of that
        // user's resolved time zone.
        JiraServiceContext jiraServiceContext = new JiraServiceContextImpl(ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser());
        TimeZoneInfo info = timeZoneService.getUserTimeZoneInfo(jiraServiceContext);

        return info.getTimeZoneId();
    }

    public String getLocaleOfLoggedInUser() {
        // Language code only, e.g. "fr" for a French locale; "en" when either field is null.
        if ((localeManager != null) && (jiraAuthenticationContext != null)) {
            return localeManager.getLocaleFor(jiraAuthenticationContext.getLoggedInUser()).getLanguage();
        }

        return "en";
    }
}
