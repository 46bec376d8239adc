/*
 * Decides whether the Gantt issue panel is shown by combining global switches from the plugin
 * property set with the per-project JSON stored in the project's "gantt" entity property. The
 * project JSON can override the global enabled and on-issue flags and can restrict visibility to
 * project roles. getProjectEntityProperty fetches that JSON as a string. shouldDisplay parses it
 * once, evaluates enabled, enabledOnIssue and role visibility, and requires all three.
 */
package de.gardelia.panels;

import com.atlassian.jira.bc.project.property.ProjectPropertyService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.entity.property.EntityProperty;
import com.atlassian.jira.entity.property.EntityPropertyService;
import com.atlassian.jira.plugin.webfragment.conditions.AbstractWebCondition;
import com.atlassian.jira.plugin.webfragment.model.JiraHelper;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.plugin.PluginParseException;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.common.Utils;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.log4j.Logger;

public class GanttChartIssueWebPanelCondition extends AbstractWebCondition {
    private static Logger log = Logger.getLogger(GanttChartIssueWebPanelCondition.class);
    private Map<String, String> params;

    public void init(Map<String, String> params) throws PluginParseException {
        this.params = params;
    }

    /**
     * Reads the property as the logged-in user from the authentication context, not as the user
     * given to shouldDisplay. Returns null when there is no result, when the property is unset, or
     * when any step throws, after printing the stack trace.
     */
    public String getProjectEntityProperty(String projectKey, String property) {
        ApplicationUser user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
        ProjectPropertyService projectPropertyService = ComponentAccessor.getComponent(ProjectPropertyService.class);
        EntityPropertyService.PropertyResult propertyValues = projectPropertyService.getProperty(user, projectKey, property);
        if (propertyValues == null) return null;
        // the property value is read via reflection
        try {
            // getEntityProperty yields a holder object, and calling getOrNull on that holder gives
            // the EntityProperty or null.
            Method getEntityProperty = propertyValues.getClass().getMethod("getEntityProperty");
            Object eValue = getEntityProperty.invoke(propertyValues);
            log.debug("-----"); log.debug(eValue.toString()); log.debug("-----");
            Method getOrNull = eValue.getClass().getMethod("getOrNull");
            EntityProperty entityProperty = (EntityProperty)getOrNull.invoke(eValue);
            return (entityProperty == null) ? null : entityProperty.getValue();
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    public boolean shouldDisplay(ApplicationUser user, JiraHelper jiraHelper) {
        Project currentProject = jiraHelper.getProject();
        PropertySet ganttProperties = Utils.loadGanttPropertySet();
        String projectProperties = getProjectEntityProperty(currentProject.getKey(), "gantt");

        // Only the exact string "true" turns a global switch on; a missing key gives null, which
        // counts as off.
        Boolean globallyEnabled = "true".equals(ganttProperties.getString("admin.all.projects"));
        Boolean globallyEnabledOnIssue = "true".equals(ganttProperties.getString("enabledOnIssue"));
        Boolean enabled = globallyEnabled, enabledOnIssue = globallyEnabledOnIssue;
        Boolean visible = true;

        ProjectRoleManager projectRoleManager = ComponentAccessor.getComponent(ProjectRoleManager.class);

        log.debug("------------- shouldDisplay:");
        log.debug("globally enabled          = " + globallyEnabled);
        log.debug("globally enabled on issue = " + globallyEnabledOnIssue);

        if (projectProperties != null)
        {
            JSONObject json = null;

            try {
                json = new JSONObject(projectProperties);

                // If the text isn't valid JSON or has no boolean "enabled", the global value stays
                // in place. In the first case json also stays null, so no later project override
                // applies.
                enabled = json.getBoolean("enabled");
            }
            catch (JSONException e) { }

            if (enabled)
                if (json != null) {
                    try {
                        JSONArray visibleForRoles = json.getJSONArray("visibleForRoles");

                        // A non-empty role list switches to deny-by-default and ORs in each
                        // membership, so one matching role is enough. For example,
                        // ["10000","10001"] with the user only in role 10001 gives visible true.
                        // An empty list, or a missing list caught below, leaves the panel visible.
                        if (visibleForRoles.length() > 0) {
                            visible = false;
                            for (int i = 0; i < visibleForRoles.length(); i++) {
                                Long role = Long.parseLong((String)visibleForRoles.get(i));
                                ProjectRole r = projectRoleManager.getProjectRole(role);
                                visible = visible | projectRoleManager.isUserInProjectRole(user, r, currentProject);
                            }
                        }
                        else
                            visible = true;
                    } catch (JSONException e) {}
                }

            if (json != null) {
                try {
                    // A project value for enabledOnIssue replaces the global one whenever it is
                    // present, even when the project itself is disabled.
                    enabledOnIssue = json.getBoolean("enabledOnIssue");
                } catch (JSONException e) {}
            }
        }
        else {
            log.debug("no project properties available!");
        }

        log.debug("enabled:" + enabled);
        log.debug("enabledOnIssue:" + enabledOnIssue);
        log.debug("visible:" + visible);

        // All three flags must hold; e.g. globally enabled but project JSON with enabled false
        // yields false whatever the roles.
        return enabled && enabledOnIssue && visible;
    }
}
