/*
 * Serves the Gantt chart settings of one project, or the global settings when the project key is
 * blank, as a REST resource under /config. The GET handler reads stored properties into a
 * GanttConfiguration. The PUT handler takes a JSON object whose keys are that class's field names
 * and writes each one back under its stored property name. The two handlers share this name
 * mapping, so a rename must be made in both. A third GET tells whether the caller holds a given
 * project role. Every handler first requires a logged-in, active user and answers 403 Forbidden
 * otherwise.
 */
package de.gardelia.api;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.common.Utils;

import java.util.Iterator;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/config")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class ConfigRestResource {
    // Used only for the debug line written for each key the PUT handler receives.
    private static final Logger log = LoggerFactory.getLogger(ConfigRestResource.class);

    @ComponentImport private final JiraAuthenticationContext authenticationContext;
    @ComponentImport private final TransactionTemplate transactionTemplate;
    @ComponentImport private final ProjectRoleManager projectRoleManager;
    @ComponentImport private final ProjectManager projectManager;

    // The constructor receives all four Jira services. The authentication context supplies the
    // calling user, and the transaction template wraps the property set reads and writes.
    public ConfigRestResource(JiraAuthenticationContext authenticationContext, TransactionTemplate transactionTemplate, ProjectRoleManager projectRoleManager, ProjectManager projectManager) {
        this.authenticationContext = authenticationContext;
        this.transactionTemplate = transactionTemplate;
        this.projectRoleManager = projectRoleManager;
        this.projectManager = projectManager;
    }

    // Answers 200 with a GanttConfiguration for the project key. Any active logged-in user may
    // read; writing additionally needs Utils.mayConfigure to allow the caller.
    @GET
    @Path("/{projectKey}")
    public Response get(@PathParam("projectKey") String projectKey) {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user != null && user.isActive()) {
            return Response.ok(transactionTemplate.execute(new TransactionCallback() {
                @Override
                public Object doInTransaction() {
                    // A key that trims to empty selects the global set from
                    // Utils.loadGanttPropertySet; otherwise the trimmed key selects that project's
                    // set, so " ABC " and "ABC" read the same settings.
                    final PropertySet ganttProperties = projectKey.trim().length() > 0 ? Utils.loadProjectPropertySet(projectKey.trim()) : Utils.loadGanttPropertySet();
                    GanttConfiguration config = new GanttConfiguration();
                    // Only the exact stored text "true" enables the chart; a missing value or
                    // "TRUE" gives false. The stored name admin.all.projects corresponds to the
                    // JSON key enabled in the PUT handler.
                    config.setEnabled("true".equals(ganttProperties.getString("admin.all.projects")));
                    config.setEnabledOnIssue("true".equals(ganttProperties.getString("enabledOnIssue")));
                    // These five values are kept as strings under stored names whose case and
                    // spacing differ from the field names; the PUT handler writes them under the
                    // same names.
                    config.setPlannedStart(ganttProperties.getString("Planned Start"));
                    config.setPlannedEnd(ganttProperties.getString("Planned End"));
                    config.setDue(ganttProperties.getString("Due"));
                    config.setProgress(ganttProperties.getString("progress"));
                    config.setBarText(ganttProperties.getString("BarText"));
                    // The link settings are stored as longs: linkFS under dependencyID, linkFF,
                    // linkSS and linkSF under dependencyID_ plus their two-letter suffix, and
                    // linkHierarchy under multiLevelHierarchy.
                    config.setLinkFS(ganttProperties.getLong("dependencyID"));
                    config.setLinkFF(ganttProperties.getLong("dependencyID_FF"));
                    config.setLinkSS(ganttProperties.getLong("dependencyID_SS"));
                    config.setLinkSF(ganttProperties.getLong("dependencyID_SF"));
                    config.setLinkHierarchy(ganttProperties.getLong("multiLevelHierarchy"));

                    config.setColorGroup0(ganttProperties.getString("colorGroup0"));
                    config.setColorGroup1(ganttProperties.getString("colorGroup1"));
                    config.setColorGroup2(ganttProperties.getString("colorGroup2"));
                    config.setColorGroup3(ganttProperties.getString("colorGroup3"));
                    config.setColorGroup4(ganttProperties.getString("colorGroup4"));
                    config.setColorGroup5(ganttProperties.getString("colorGroup5"));
                    config.setColorWeekends(ganttProperties.getString("colorWeekends"));
                    config.setColorToday(ganttProperties.getString("colorToday"));

                    // Calendars and the three holiday lists are read with getText rather than
                    // getString, matching the setText calls in PUT; a key must be read with the
                    // same type it was written with.
                    config.setCalendars(ganttProperties.getText("calendars"));

                    config.setHolidaysExcludes(ganttProperties.getText("holidaysExcludes"));
                    config.setHolidaysIncludes(ganttProperties.getText("holidaysIncludes"));
                    config.setHolidaysFrom(ganttProperties.getLong("holidaysFrom"));
                    config.setHolidaysTo(ganttProperties.getLong("holidaysTo"));
                    config.setHolidays(ganttProperties.getText("holidays"));
                    config.setWorkingDays(ganttProperties.getString("workingDays"));
                    return config;
                }
            })).build();
        }
        return Response.status(Response.Status.FORBIDDEN).build();
    }

    // Answers 200 when the caller belongs to the project role with numeric id roleId in the
    // project. It answers 406 Not Acceptable when the project or role does not exist or the caller
    // is not in it, and 403 when no active user is logged in.
    @GET
    @Path("/{projectKey}/{role}")
    public Response get(@PathParam("projectKey") String projectKey, @PathParam("role") String roleId) {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user != null && user.isActive()) {
            final Project project = projectManager.getProjectObjByKey(projectKey);
            // roleId must be a decimal long such as 10002; Long.parseLong throws
            // NumberFormatException for anything else, before any response is built.
            final ProjectRole role = projectRoleManager.getProjectRole(Long.parseLong(roleId));
            // The null checks come first, so isUserInProjectRole is only reached with an existing
            // project and role.
            if (project != null && role != null && projectRoleManager.isUserInProjectRole(user, role, project))
                return Response.ok().build();
            else
                return Response.notAcceptable(null).build();
        }
        return Response.status(Response.Status.FORBIDDEN).build();
    }

    // Applies a partial update: only keys present in the JSON body are written, absent keys keep
    // their stored values, and unknown keys are skipped. Answers 204 on success and 400 when the
    // body is not valid JSON. It answers 403 unless the caller is active and Utils.mayConfigure
    // allows them for this project key.
    @PUT
    @Path("/{projectKey}")
    public Response set(@PathParam("projectKey") String projectKey, final String data) {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user != null && user.isActive() && Utils.mayConfigure(user, projectKey)) {
            // Echoes the caller's name and the raw body to standard output on every write.
            System.out.println("-------- Gantt-Chart REST: " + user.getName() + ": " + data);
            System.out.flush();
            // The callback returns the JSONException when parsing fails and null otherwise, so the
            // outcome leaves the transaction as a plain return value.
            final Object failure = transactionTemplate.execute(new TransactionCallback() {
                @Override
                public Object doInTransaction() {
                    // Same blank-key rule as the GET handler, so a PUT and a GET with the same key
                    // touch the same property set.
                    final PropertySet ganttProperties = projectKey.trim().length() > 0 ? Utils.loadProjectPropertySet(projectKey.trim()) : Utils.loadGanttPropertySet();
                    try {
                        // A body such as {"enabled":true,"linkFS":10000} writes "true" to
                        // admin.all.projects and 10000 to dependencyID. Every value goes through
                        // toString first, so booleans and numbers are stored as their text.
                        JSONObject config = new JSONObject(data);
                        System.out.println("PUT projectKey = " + projectKey);
                        Iterator<String> iterator = config.keys();
                        while (iterator.hasNext()) {
                            final String key = iterator.next();
                            System.out.println(key + " = " + config.get(key).toString());
                            System.out.flush();
                            log.debug(key + " = " + config.get(key).toString());
                            // Each branch maps one JSON key to its stored name and property type.
                            // The five link keys and the two holiday bounds go through
                            // Long.parseLong, so their values must be whole numbers such as 10000
                            // or "10000"; a value like 1.5 throws NumberFormatException, which the
                            // JSONException catch does not handle.
                            if ("enabled".equals(key))
                                ganttProperties.setString("admin.all.projects", config.get(key).toString());
                            else if ("enabledOnIssue".equals(key))
                                ganttProperties.setString("enabledOnIssue", config.get(key).toString());
                            else if ("plannedStart".equals(key))
                                ganttProperties.setString("Planned Start", config.get(key).toString());
                            else if ("plannedEnd".equals(key))
                                ganttProperties.setString("Planned End", config.get(key).toString());
                            else if ("due".equals(key))
                                ganttProperties.setString("Due", config.get(key).toString());
                            else if ("progress".equals(key))
                                ganttProperties.setString("progress", config.get(key).toString());
                            else if ("barText".equals(key))
                                ganttProperties.setString("BarText", config.get(key).toString());
                            else if ("linkFS".equals(key))
                                ganttProperties.setLong("dependencyID", Long.parseLong(config.get(key).toString()));
                            else if ("linkFF".equals(key))
                                ganttProperties.setLong("dependencyID_FF", Long.parseLong(config.get(key).toString()));
                            else if ("linkSS".equals(key))
                                ganttProperties.setLong("dependencyID_SS", Long.parseLong(config.get(key).toString()));
                            else if ("linkSF".equals(key))
                                ganttProperties.setLong("dependencyID_SF", Long.parseLong(config.get(key).toString()));
                            else if ("linkHierarchy".equals(key))
                                ganttProperties.setLong("multiLevelHierarchy", Long.parseLong(config.get(key).toString()));

                            else if ("colorGroup0".equals(key))
                                ganttProperties.setString("colorGroup0", config.get(key).toString());
                            else if ("colorGroup1".equals(key))
                                ganttProperties.setString("colorGroup1", config.get(key).toString());
                            else if ("colorGroup2".equals(key))
                                ganttProperties.setString("colorGroup2", config.get(key).toString());
                            else if ("colorGroup3".equals(key))
                                ganttProperties.setString("colorGroup3", config.get(key).toString());
                            else if ("colorGroup4".equals(key))
                                ganttProperties.setString("colorGroup4", config.get(key).toString());
                            else if ("colorGroup5".equals(key))
                                ganttProperties.setString("colorGroup5", config.get(key).toString());

                            else if ("colorWeekends".equals(key))
                                ganttProperties.setString("colorWeekends", config.get(key).toString());
                            else if ("colorToday".equals(key))
                                ganttProperties.setString("colorToday", config.get(key).toString());

                            else if ("calendars".equals(key))
                                ganttProperties.setText("calendars", config.get(key).toString());

                            else if ("holidaysExcludes".equals(key))
                                ganttProperties.setText("holidaysExcludes", config.get(key).toString());
                            else if ("holidaysIncludes".equals(key))
                                ganttProperties.setText("holidaysIncludes", config.get(key).toString());
                            else if ("holidaysFrom".equals(key))
                                ganttProperties.setLong("holidaysFrom", Long.parseLong(config.get(key).toString()));
                            else if ("holidaysTo".equals(key))
                                ganttProperties.setLong("holidaysTo", Long.parseLong(config.get(key).toString()));
                            else if ("holidays".equals(key))
                                ganttProperties.setText("holidays", config.get(key).toString());
                            else if ("workingDays".equals(key))
                                ganttProperties.setString("workingDays", config.get(key).toString());
                        }
                    } catch (JSONException e) {
                        // The stack trace is printed and the exception is handed back as the
                        // callback result instead of being rethrown.
                        e.printStackTrace();
                        return e;
                    }
                    return null;
                }
            });
            // A non-null result can only be the JSONException from the callback, which becomes 400
            // Bad Request.
            if (failure != null)
                return Response.status(Response.Status.BAD_REQUEST).build();
            // Success returns 204 No Content with no body.
            return Response.noContent().build();
        }
        return Response.status(Response.Status.FORBIDDEN).build();
    }
}
