/*
 * Builds the template parameters for the Gantt web panel from the current request, the user Jira
 * passes in, the injected GanttChartComponent and the global Gantt property set. Unlike the
 * dashboard provider, it starts from an empty map. It also reports which issue the request names
 * and an absolute base URL. The property set is reloaded on every call, and locale and time zone
 * are resolved by the helper methods below.
 */
package de.gardelia.panels;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.plugin.webfragment.contextproviders.AbstractJiraContextProvider;
import com.atlassian.jira.plugin.webfragment.model.JiraHelper;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.timezone.TimeZoneInfo;
import com.atlassian.jira.timezone.TimeZoneService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.collect.MapBuilder;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.user.UserKey;
import com.atlassian.sal.api.user.UserManager;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.api.GanttChartComponent;
import de.gardelia.common.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.log4j.Logger;

public class GanttChartPanelContextProvider
        extends AbstractJiraContextProvider
{
    private static Logger log = Logger.getLogger(GanttChartPanelContextProvider.class);
    private JiraAuthenticationContext jiraAuthenticationContext;
    private LocaleManager localeManager;
    private UserManager userManager;
    private final GanttChartComponent ganttChart;

    public GanttChartPanelContextProvider(@ComponentImport("salUserManager") UserManager userManager, GanttChartComponent ganttChart, @ComponentImport JiraAuthenticationContext jiraAuthenticationContext, @ComponentImport LocaleManager localeManager)
    {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.localeManager = localeManager;
        this.userManager = userManager;
        this.ganttChart = ganttChart;
        log.debug("-> constructor called");
    }

    /**
     * No descriptor parameters are needed, so nothing is kept.
     */
    public void init(Map params)
            throws PluginParseException
    {
    }

    public Map<String, Object> getContextMap(ApplicationUser user, JiraHelper jiraHelper)
    {
        PropertySet ganttProperties = Utils.loadGanttPropertySet();
        MapBuilder<String, Object> paramsBuilder = MapBuilder.newBuilder();

        try {
            // Rebuilds an absolute base from the URL the browser requested by concatenating the
            // scheme, "://", the authority (host and any port) and the component's relative base
            // path, in that order. If the request URL cannot be parsed, baseurl is left out of the
            // map entirely.
            URL url = new URL(jiraHelper.getRequest().getRequestURL().toString());

            paramsBuilder.add("baseurl", (String.format("%s://%s", url.getProtocol(), url.getAuthority())) + ganttChart.getBaseUrl());
        } catch (MalformedURLException e) { e.printStackTrace(); }

        // The issue is taken from the issueKey request parameter, falling back to issueId when
        // that is missing or empty; it can still end up null.
        String issue = jiraHelper.getRequest().getParameter("issueKey");
        if ((issue == null) || (issue.isEmpty())) issue =jiraHelper.getRequest().getParameter("issueId");

        // Uses the user Jira passes in, null for an anonymous visitor. Locale and time zone below are
        // still resolved for the authentication context's logged-in user.
        paramsBuilder.add("userKey", user == null ? null : user.getKey());
        paramsBuilder.add("userName", user == null ? null : user.getDisplayName());
        // Admin status is checked through SAL by wrapping the Jira user key in a UserKey; an
        // anonymous request short-circuits to false before the lookup.
        paramsBuilder.add("userIsAdmin", user != null && userManager.isAdmin(new UserKey(user.getKey())));
        paramsBuilder.add("license", ganttChart.isLicensed());
        paramsBuilder.add("locale", getLocaleOfLoggedInUser());
        paramsBuilder.add("timezone", getTimezoneOfLoggedInUser());

        paramsBuilder.add("progress", ganttProperties.getString("progress"));
        paramsBuilder.add("plannedStart", ganttProperties.getString("Planned Start"));
        paramsBuilder.add("plannedEnd", ganttProperties.getString("Planned End"));
        paramsBuilder.add("due", ganttProperties.getString("Due"));
        paramsBuilder.add("barText", ganttProperties.getString("BarText"));

        // Link and hierarchy settings are read as longs and put under the same template names the
        // dashboard item uses.
        paramsBuilder.add("linkFS", ganttProperties.getLong("dependencyID"));
        paramsBuilder.add("linkFF", ganttProperties.getLong("dependencyID_FF"));
        paramsBuilder.add("linkSS", ganttProperties.getLong("dependencyID_SS"));
        paramsBuilder.add("linkSF", ganttProperties.getLong("dependencyID_SF"));
        paramsBuilder.add("linkHierarchy", ganttProperties.getLong("multiLevelHierarchy"));

        // Added last; it holds either a key or an id, depending on which request parameter
        // supplied it.
        paramsBuilder.add("issue", issue);

        return paramsBuilder.toMap();
    }

    public String getTimezoneOfLoggedInUser() {
        TimeZoneService timeZoneService = ComponentAccessor.getComponent(TimeZoneService.class);

        // The time zone comes from the user in ComponentAccessor's authentication context, while
        // the map's user fields come from the method argument; only the zone id string is
        // returned.
        JiraServiceContext jiraServiceContext = new JiraServiceContextImpl(ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser());
        TimeZoneInfo info = timeZoneService.getUserTimeZoneInfo(jiraServiceContext);

        return info.getTimeZoneId();
    }

    public String getLocaleOfLoggedInUser() {
        if ((localeManager != null) && (jiraAuthenticationContext != null)) {
            // Returns just the language code, e.g. "en" for an English-US locale; "en" is also the
            // fallback when either manager is missing.
            return localeManager.getLocaleFor(jiraAuthenticationContext.getLoggedInUser()).getLanguage();
        }
        return "en";
    }
}
