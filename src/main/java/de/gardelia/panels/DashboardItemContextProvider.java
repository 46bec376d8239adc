/*
 * Supplies the template context for the Gantt dashboard item by copying the context Jira passes in
 * and adding plugin, user, license, locale and chart-setting entries. Chart settings come from the
 * global Gantt property set, which Utils loads on every call, so changes there show up on the next
 * render. License and base path come from the injected GanttChartComponent. Locale and time zone
 * are resolved for the logged-in user by the helper methods at the bottom. The entry names match
 * those built by the issue panel and project tab providers.
 */
package de.gardelia.panels;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.timezone.TimeZoneInfo;
import com.atlassian.jira.timezone.TimeZoneService;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.web.ContextProvider;
import com.atlassian.sal.api.user.UserKey;
import com.atlassian.sal.api.user.UserManager;
import com.google.common.collect.Maps;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.api.GanttChartComponent;
import de.gardelia.common.Utils;

import java.util.Map;

import org.apache.log4j.Logger;

public class DashboardItemContextProvider implements ContextProvider {
    private static Logger log = Logger.getLogger(DashboardItemContextProvider.class);
    private final PluginAccessor pluginAccessor;
    private JiraAuthenticationContext jiraAuthenticationContext;
    private LocaleManager localeManager;
    private UserManager userManager;
    private final GanttChartComponent ganttChart;

    public DashboardItemContextProvider(@ComponentImport PluginAccessor pluginAccessor, @ComponentImport("salUserManager") UserManager userManager, GanttChartComponent ganttChart, @ComponentImport JiraAuthenticationContext jiraAuthenticationContext, @ComponentImport LocaleManager localeManager) {
        this.pluginAccessor = pluginAccessor;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.localeManager = localeManager;
        this.userManager = userManager;
        this.ganttChart = ganttChart;
        log.debug("-> constructor called for gantt dashboard item");
    }

    /**
     * Takes no parameters from the module descriptor, so nothing is stored.
     */
    public void init(Map<String, String> params) throws PluginParseException {}

    public Map<String, Object> getContextMap(Map<String, Object> context)
    {
        PropertySet ganttProperties = Utils.loadGanttPropertySet();
        // Copies the incoming context rather than changing it, so the caller's map keeps only its
        // original entries.
        Map<String, Object> newContext = Maps.newHashMap(context);

        // Looks up this plugin by its key to report its version and display name; the lookup only
        // finds the plugin while it is enabled.
        Plugin plugin = pluginAccessor.getEnabledPlugin("de.gardelia.jira.plugins.gantt");

        newContext.put("version", plugin.getPluginInformation().getVersion());
        newContext.put("pluginName", plugin.getName());

        // An anonymous visitor has no remote user: user key and name stay null, and no admin.
        UserKey remoteUserKey = userManager.getRemoteUserKey();
        newContext.put("userKey", remoteUserKey == null ? null : remoteUserKey.getStringValue());
        newContext.put("userName", remoteUserKey == null ? null : userManager.getRemoteUser().getFullName());
        newContext.put("userIsAdmin", remoteUserKey != null && userManager.isAdmin(remoteUserKey));

        newContext.put("license", ganttChart.isLicensed());

        newContext.put("locale", getLocaleOfLoggedInUser());
        newContext.put("timezone", getTimezoneOfLoggedInUser());

        // Each string setting is passed through unchanged under a camel-case template key; a key
        // absent from the property set gives null.
        newContext.put("progress", ganttProperties.getString("progress"));
        newContext.put("plannedStart", ganttProperties.getString("Planned Start"));
        newContext.put("plannedEnd", ganttProperties.getString("Planned End"));
        newContext.put("due", ganttProperties.getString("Due"));
        newContext.put("barText", ganttProperties.getString("BarText"));

        // Numeric settings are read with getLong and renamed for the template, each stored
        // dependency key mapping to its own link key.
        newContext.put("linkFS", ganttProperties.getLong("dependencyID"));
        newContext.put("linkFF", ganttProperties.getLong("dependencyID_FF"));
        newContext.put("linkSS", ganttProperties.getLong("dependencyID_SS"));
        newContext.put("linkSF", ganttProperties.getLong("dependencyID_SF"));
        newContext.put("linkHierarchy", ganttProperties.getLong("multiLevelHierarchy"));

        // Sets license again with a fresh isLicensed call, so the map holds this later result.
        // baseurl is the relative base path, not the absolute address the issue panel builds.
        newContext.put("license", ganttChart.isLicensed());
        newContext.put("baseurl", ganttChart.getBaseUrl());

        log.debug(newContext);

        System.out.println("-------------");
        System.out.println(newContext.toString());
        System.out.println("-------------"); System.out.flush();

        return newContext;
    }

    public String getTimezoneOfLoggedInUser() {
        // Builds a service context for the logged-in user taken from the static ComponentAccessor,
        // not from the injected authentication context, and returns only the zone id string of the
        // resolved time zone.
        TimeZoneService timeZoneService = ComponentAccessor.getComponent(TimeZoneService.class);

        JiraServiceContext jiraServiceContext = new JiraServiceContextImpl(ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser());
        TimeZoneInfo info = timeZoneService.getUserTimeZoneInfo(jiraServiceContext);

        return info.getTimeZoneId();
    }

    public String getLocaleOfLoggedInUser() {
        // Returns only the language part of the user's locale, e.g. "de" for a German locale; if
        // either injected manager is null the answer is "en".
        if ((localeManager != null) && (jiraAuthenticationContext != null)) {
            return localeManager.getLocaleFor(jiraAuthenticationContext.getLoggedInUser()).getLanguage();
        }
        return "en";
    }

}
