/*
 * Renders the GANTT project tab and the dashboard page, and checks that each shows the current
 * user, the saved global settings and details of the host. Each view is fetched once by a
 * logged-in user and once anonymously. The class shares one host, and the settings are saved once
 * before all tests.
 */
package de.gardelia.panels;

import static org.junit.Assert.assertTrue;

import de.gardelia.HostFixture;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/** The project tab and the dashboard item. */
public class GanttViewsTest {
    @ClassRule
    public static final HostFixture jira = new HostFixture();

    @BeforeClass
    public static void settings() throws Exception {
        // The response is not checked; barText and linkFF are then looked for in both views.
        jira.call("PUT", "/rest/gantt/1.0/config/%20", "admin", "{\"barText\":\"summary\",\"linkFF\":50002}");
    }

    @Test
    public void projectTabRendersTheSettingsAndTheJiraVersion() throws Exception {
        String html = jira.get("/browse/GANTT", "paula").body();
        assertTrue(html, html.contains("<div id=\"gantt-project-tab\">"));
        assertTrue(html, html.contains("<dt>Jira</dt><dd>8.20.0</dd>"));
        assertTrue(html, html.contains("<dd>Paula Planner (paula)</dd>"));
        assertTrue(html, html.contains("<dd>, summary</dd>"));
        // Only linkFF is fixed at 50002; the other four link ids come from the host's setup, so
        // any digits match.
        assertTrue(html, html.matches("(?s).*<dd>\\d+, 50002, \\d+, \\d+, \\d+</dd>.*"));
        assertTrue(html, html.contains("<dd>" + jira.baseUrl + "</dd>"));
        String anonymous = jira.get("/browse/GANTT", null).body();
        // Anonymous callers still get the tab, with a blank name and blank login in the user line.
        assertTrue(anonymous, anonymous.contains("<dd> ()</dd>"));
    }

    @Test
    public void dashboardItemRendersThePluginAndTheSettings() throws Exception {
        String html = jira.get("/secure/Dashboard.jspa", "admin").body();
        // The plugin version is matched by its pattern, not by a fixed number.
        assertTrue(html, html.matches("(?s).*<h2>Gantt-Chart for Jira \\d+\\.\\d+\\.\\d+</h2>.*"));
        assertTrue(html, html.contains("<dd>Ada Admin (admin), administrator</dd>"));
        assertTrue(html, html.contains("<dd>de, Europe/Berlin</dd>"));
        assertTrue(html, html.contains("<dd>, summary</dd>"));
        // The dashboard shows only the context path /jira, whereas the project tab shows the
        // absolute base URL.
        assertTrue(html, html.contains("<dd>/jira</dd>"));
        assertTrue(html, html.contains("Gantt-Chart is not licensed."));
        String anonymous = jira.get("/secure/Dashboard.jspa", null).body();
        assertTrue(anonymous, anonymous.contains("<dd> ()</dd>"));
    }
}
