/*
 * Tests per-user properties under /user/properties, whose owner is named by the userKey query
 * parameter: PUT stores a value under the key in the path, GET returns it as a key and value
 * object, the bare path lists the keys, and DELETE removes one. Every call on another user's
 * properties is refused with 403, and the stored value is left as it was.
 */
package de.gardelia.api;

import static org.junit.Assert.assertEquals;

import de.gardelia.HostFixture;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

public class GanttUserRestResourceTest {
    /**
     * Rule instead of ClassRule gives each test a fresh host, so properties saved in one test are
     * gone in the next.
     */
    @Rule
    public final HostFixture jira = new HostFixture();

    @Test
    public void userPropertiesAreStoredListedAndRemoved() throws Exception {
        String chart = "/rest/gantt/1.0/user/properties/chart?userKey=paula";
        assertEquals(204, jira.call("PUT", chart, "paula", "{\"zoom\":3}").statusCode());
        assertEquals(204, jira.call("PUT", "/rest/gantt/1.0/user/properties/filter?userKey=paula", "paula", "project = GANTT").statusCode());

        JSONObject read = new JSONObject(jira.get(chart, "paula").body());
        assertEquals("chart", read.getString("key"));
        assertEquals("{\"zoom\":3}", read.getString("value"));
        // A key with no stored value answers 204 with no body, as admin has no chart property.
        assertEquals(204, jira.get("/rest/gantt/1.0/user/properties/chart?userKey=admin", "admin").statusCode());

        // keys arrives as a string holding a JSON array, so it is parsed a second time; the 2
        // counts chart and filter.
        String keys = new JSONObject(jira.get("/rest/gantt/1.0/user/properties/?userKey=paula", "paula").body()).getString("keys");
        assertEquals(2, new org.json.JSONArray(keys).length());

        assertEquals(204, jira.call("DELETE", chart, "paula", null).statusCode());
        // After DELETE the key reads like one never stored, while an anonymous read of filter is
        // refused with 403.
        assertEquals(204, jira.get(chart, "paula").statusCode());
        assertEquals(403, jira.get("/rest/gantt/1.0/user/properties/filter?userKey=paula", null).statusCode());
    }

    @Test
    public void anotherUsersPropertiesAreForbidden() throws Exception {
        String chart = "/rest/gantt/1.0/user/properties/chart?userKey=paula";
        assertEquals(204, jira.call("PUT", chart, "paula", "{\"zoom\":3}").statusCode());
        assertEquals(403, jira.call("PUT", chart, "admin", "{\"zoom\":9}").statusCode());
        assertEquals(403, jira.call("DELETE", chart, "admin", null).statusCode());
        assertEquals(403, jira.get(chart, "admin").statusCode());
        assertEquals(403, jira.get("/rest/gantt/1.0/user/properties/?userKey=paula", "admin").statusCode());
        assertEquals("{\"zoom\":3}", new JSONObject(jira.get(chart, "paula").body()).getString("value"));
    }
}
