/*
 * Tests the settings REST resource over HTTP against one host shared by the whole class, so
 * settings saved in one test are still there in the others. The path segment after config picks
 * the scope: %20, a single space, means the global settings, and a project key means that
 * project's settings. A further numeric segment asks whether the caller is in that role of the
 * project. Saving needs Jira or project administration, and every call here, reading included, is
 * refused to anonymous callers.
 */
package de.gardelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.gardelia.HostFixture;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

public class ConfigRestResourceTest {
    /**
     * ClassRule starts the host once for all tests in this class rather than once per test.
     */
    @ClassRule
    public static final HostFixture jira = new HostFixture();

    @Test
    public void savedSettingsAreReadBackGloballyAndPerProject() throws Exception {
        // Each global field gets its own distinct value so each read-back below shows it was kept;
        // the link fields are numbers and calendars is itself a JSON string.
        String global = "{\"enabled\":true,\"enabledOnIssue\":false,\"plannedStart\":\"customfield_10100\",\"barText\":\"summary\","
                + "\"linkFS\":20001,\"linkFF\":20002,\"linkSS\":20003,\"linkSF\":20004,\"linkHierarchy\":20005,\"holidaysFrom\":86400000,\"calendars\":\"[]\"}";
        // 204 No Content is the answer to a successful save.
        assertEquals(204, jira.call("PUT", "/rest/gantt/1.0/config/%20", "admin", global).statusCode());
        // owen may save OPS settings, while the next test shows owen refused for the global and
        // GANTT scopes.
        assertEquals(204, jira.call("PUT", "/rest/gantt/1.0/config/OPS", "owen", "{\"linkFS\":30001,\"progress\":\"customfield_10200\"}").statusCode());

        JSONObject read = new JSONObject(jira.get("/rest/gantt/1.0/config/%20", "paula").body());
        assertTrue(read.getBoolean("enabled"));
        assertFalse(read.getBoolean("enabledOnIssue"));
        assertEquals("customfield_10100", read.getString("plannedStart"));
        assertEquals("summary", read.getString("barText"));
        // The five link ids are joined into one string so that a single failure message shows all
        // of them.
        assertEquals("[20001,20002,20003,20004,20005]", "[" + read.getLong("linkFS") + "," + read.getLong("linkFF") + "," + read.getLong("linkSS")
                + "," + read.getLong("linkSF") + "," + read.getLong("linkHierarchy") + "]");
        assertEquals(86400000L, read.getLong("holidaysFrom"));
        assertEquals("[]", read.getString("calendars"));

        // The OPS read holds only what was saved for OPS: plannedStart from the global save is
        // absent, and enabled reads false instead of the global true, so project settings are not
        // filled in from the global ones.
        JSONObject project = new JSONObject(jira.get("/rest/gantt/1.0/config/OPS", "admin").body());
        assertEquals(30001L, project.getLong("linkFS"));
        assertEquals("customfield_10200", project.getString("progress"));
        assertFalse(project.getBoolean("enabled"));
        assertFalse(project.has("plannedStart"));
    }

    @Test
    public void onlyJiraOrProjectAdministratorsSaveSettings() throws Exception {
        // paula may save in no scope and owen only in OPS; after the refusals, each scope is read
        // back to show that no barText y was stored.
        assertEquals(403, jira.call("PUT", "/rest/gantt/1.0/config/%20", "paula", "{\"barText\":\"y\"}").statusCode());
        assertEquals(403, jira.call("PUT", "/rest/gantt/1.0/config/%20", "owen", "{\"barText\":\"y\"}").statusCode());
        assertEquals(403, jira.call("PUT", "/rest/gantt/1.0/config/GANTT", "owen", "{\"barText\":\"y\"}").statusCode());
        assertEquals(403, jira.call("PUT", "/rest/gantt/1.0/config/OPS", "paula", "{\"barText\":\"y\"}").statusCode());
        assertFalse(jira.get("/rest/gantt/1.0/config/%20", "admin").body().contains("\"barText\":\"y\""));
        assertFalse(jira.get("/rest/gantt/1.0/config/GANTT", "admin").body().contains("\"barText\":\"y\""));
        assertFalse(jira.get("/rest/gantt/1.0/config/OPS", "admin").body().contains("\"barText\":\"y\""));
    }

    @Test
    public void anonymousIsForbidden() throws Exception {
        assertEquals(403, jira.get("/rest/gantt/1.0/config/%20", null).statusCode());
        assertEquals(403, jira.call("PUT", "/rest/gantt/1.0/config/%20", null, "{\"barText\":\"x\"}").statusCode());
        // The role check is refused to anonymous callers with 403 as well.
        assertEquals(403, jira.get("/rest/gantt/1.0/config/GANTT/10001", null).statusCode());
        assertFalse(jira.get("/rest/gantt/1.0/config/%20", "admin").body().contains("\"barText\":\"x\""));
    }

    @Test
    public void roleMembershipIsAcceptedOnlyForMembers() throws Exception {
        // 200 confirms membership of paula in role 10001 of GANTT; 406 refuses it for role 10002,
        // for the same role in OPS, and for the unknown role 99999 even when asked by admin.
        assertEquals(200, jira.get("/rest/gantt/1.0/config/GANTT/10001", "paula").statusCode());
        assertEquals(406, jira.get("/rest/gantt/1.0/config/GANTT/10002", "paula").statusCode());
        assertEquals(406, jira.get("/rest/gantt/1.0/config/OPS/10001", "paula").statusCode());
        assertEquals(406, jira.get("/rest/gantt/1.0/config/GANTT/99999", "admin").statusCode());
    }
}
