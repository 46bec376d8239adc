/*
 * Drives the issue panel's condition and context through the host. settings() saves the global
 * settings over REST and writes the OPS gantt property directly as admin, and panel() fetches the
 * issue fragment, whose body is empty when the panel is hidden. All tests share one host, so each
 * case passes both the global and the OPS settings it relies on.
 */
package de.gardelia.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.bc.project.property.ProjectPropertyService;
import com.atlassian.jira.entity.property.EntityPropertyService.PropertyInput;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;

import de.gardelia.HostFixture;

import org.junit.ClassRule;
import org.junit.Test;

public class GanttChartIssueWebPanelConditionTest {
    @ClassRule
    public static final HostFixture jira = new HostFixture();

    /**
     * The global save goes through REST with its access check, while the OPS property is written
     * straight to the service, so the test controls its raw JSON.
     */
    private static void settings(String global, String opsProperty) throws Exception {
        assertEquals(204, jira.call("PUT", "/rest/gantt/1.0/config/%20", "admin", global).statusCode());
        ProjectPropertyService service = jira.host.component(ProjectPropertyService.class);
        Long ops = jira.host.component(ProjectManager.class).getProjectObjByKey("OPS").getId();
        ApplicationUser admin = jira.host.component(UserManager.class).getUserByName("admin");
        // setProperty takes the result of validateSetProperty, and PropertyInput takes the value
        // first and the key second.
        service.setProperty(admin, service.validateSetProperty(admin, ops, new PropertyInput(opsProperty, "gantt")));
    }

    private static String panel(String issue, String user) throws Exception {
        return jira.get("/secure/AjaxIssueAction!default.jspa?" + issue, user).body();
    }

    @Test
    public void panelNeedsEnabledAndEnabledOnIssueWithTheProjectOverridingTheGlobalSettings() throws Exception {
        // The panel shows only when enabled and enabledOnIssue are both true; either one false
        // gives an empty body.
        settings("{\"enabled\":true,\"enabledOnIssue\":false}", "{}");
        assertEquals("", panel("issueKey=OPS-1", "admin"));
        settings("{\"enabled\":false,\"enabledOnIssue\":true}", "{}");
        assertEquals("", panel("issueKey=OPS-1", "admin"));
        settings("{\"enabled\":true,\"enabledOnIssue\":true}", "{}");
        assertTrue(panel("issueKey=OPS-1", "admin").contains("gantt-issue-panel"));

        // A field in the OPS property overrides the global one: false there hides the panel, and
        // true there shows it even when both global flags are false.
        settings("{\"enabled\":true,\"enabledOnIssue\":true}", "{\"enabled\":false}");
        assertEquals("", panel("issueKey=OPS-1", "admin"));
        settings("{\"enabled\":true,\"enabledOnIssue\":true}", "{\"enabledOnIssue\":false}");
        assertEquals("", panel("issueKey=OPS-1", "admin"));
        settings("{\"enabled\":false,\"enabledOnIssue\":false}", "{\"enabled\":true,\"enabledOnIssue\":true}");
        assertTrue(panel("issueKey=OPS-1", "admin").contains("gantt-issue-panel"));
    }

    @Test
    public void panelIsShownOnlyToMembersOfTheListedRoles() throws Exception {
        // A non-empty visibleForRoles shows the panel only to members of the listed roles, so
        // admin sees it and paula does not.
        settings("{\"enabled\":true,\"enabledOnIssue\":true}", "{\"enabled\":true,\"visibleForRoles\":[\"10002\",\"10001\"]}");
        assertTrue(panel("issueKey=OPS-1", "admin").contains("gantt-issue-panel"));
        assertEquals("", panel("issueKey=OPS-1", "paula"));
        // An empty list sets no limit: paula gets the panel, and so does an anonymous caller,
        // whose user line renders blank.
        settings("{\"enabled\":true,\"enabledOnIssue\":true}", "{\"enabled\":true,\"visibleForRoles\":[]}");
        assertTrue(panel("issueKey=OPS-1", "paula").contains("gantt-issue-panel"));
        assertTrue(panel("issueKey=OPS-1", null).contains("<dd> ()</dd>"));
    }

    @Test
    public void panelContextHasTheAbsoluteBaseUrlAndFallsBackToTheIssueId() throws Exception {
        settings("{\"enabled\":true,\"enabledOnIssue\":true,\"plannedEnd\":\"customfield_10300\"}", "{}");
        // An empty issueKey falls back to issueId; the context carries the absolute base URL, the
        // user's name and login, locale and time zone, and configured field ids such as
        // plannedEnd.
        String html = panel("issueKey=&issueId=10200", "paula");
        assertTrue(html, html.contains("<dd>" + jira.baseUrl + "</dd>"));
        assertTrue(html, html.contains("<dt>Issue</dt><dd>10200</dd>"));
        assertTrue(html, html.contains("Paula Planner (paula)</dd>"));
        assertTrue(html, html.contains("<dd>en, America/New_York</dd>"));
        assertTrue(html, html.contains("customfield_10300"));
        // When a key is given, the key is shown rather than the id.
        assertTrue(panel("issueKey=OPS-1", "admin").contains("<dt>Issue</dt><dd>OPS-1</dd>"));
    }
}
