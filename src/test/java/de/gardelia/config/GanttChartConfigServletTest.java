/*
 * Fetches the configuration pages under /plugins/servlet/gantt/config and checks that each page
 * names its scope in the heading and fills its form fields from the saved settings. Access follows
 * the REST saving rules: owen may open OPS only, paula no page at all, and anonymous callers are
 * redirected to login.
 */
package de.gardelia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.gardelia.HostFixture;

import java.net.http.HttpResponse;

import org.junit.Rule;
import org.junit.Test;

public class GanttChartConfigServletTest {
    @Rule
    public final HostFixture jira = new HostFixture();

    @Test
    public void pagesRenderTheirTemplateAndAnonymousIsSentToLogin() throws Exception {
        // The response is not asserted; the page checks below depend on this save, and the OPS
        // page also shows linkSS 40001, which only the global settings set.
        jira.call("PUT", "/rest/gantt/1.0/config/%20", "admin", "{\"due\":\"duedate\",\"linkSS\":40001}");

        String global = jira.get("/plugins/servlet/gantt/config/%20", "admin").body();
        assertTrue(global, global.contains("<h1>Gantt-Chart: global settings</h1>"));
        assertTrue(global, global.contains("name=\"due\" value=\"duedate\""));
        assertTrue(global, global.contains("name=\"linkSS\" value=\"40001\""));
        // data-key is a single space, the decoded %20, for the global scope, and data-url is the
        // absolute REST address under the base URL.
        assertTrue(global, global.contains("data-url=\"" + jira.baseUrl + "/rest/gantt/1.0/config/\" data-key=\" \""));
        assertTrue(global, global.contains("Gantt-Chart is not licensed."));

        String project = jira.get("/plugins/servlet/gantt/config/OPS", "owen").body();
        assertTrue(project, project.contains("<h1>Gantt-Chart: settings of project OPS</h1>"));
        assertTrue(project, project.contains("name=\"linkSS\" value=\"40001\""));

        assertEquals(403, jira.get("/plugins/servlet/gantt/config/%20", "owen").statusCode());
        assertEquals(403, jira.get("/plugins/servlet/gantt/config/GANTT", "owen").statusCode());
        assertEquals(403, jira.get("/plugins/servlet/gantt/config/OPS", "paula").statusCode());

        // Anonymous callers get a 302 to login.jsp whose os_destination is the URL-encoded
        // absolute page address; view=1 is kept while atl_token and x are dropped from the query.
        HttpResponse<String> anonymous = jira.get("/plugins/servlet/gantt/config/GANTT?view=1&atl_token=abc&x=2", null);
        assertEquals(302, anonymous.statusCode());
        assertEquals(jira.baseUrl + "/login.jsp?os_destination=" + java.net.URLEncoder.encode(jira.baseUrl + "/plugins/servlet/gantt/config/GANTT?view=1", "UTF-8"),
                anonymous.headers().firstValue("Location").get());
    }
}
