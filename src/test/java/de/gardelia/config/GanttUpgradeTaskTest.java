/*
 * Checks what the host's start leaves behind for the plugin. Each of five issue link types and
 * each of two custom fields exists exactly once, and their ids are stored in the plugin's property
 * set under fixed keys. Both fields are locked to system administrators, and older per-project
 * settings are converted into a JSON project property named gantt. The test then changes an older
 * setting of project 10000, constructs GanttUpgradeTask again, and checks that nothing was
 * duplicated and that the converted JSON is unchanged.
 */
package de.gardelia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.bc.project.property.ProjectPropertyService;
import com.atlassian.jira.config.managedconfiguration.ConfigurationItemAccessLevel;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItem;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.HostFixture;
import de.gardelia.common.Utils;

import java.util.Collection;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

public class GanttUpgradeTaskTest {
    @Rule
    public final HostFixture jira = new HostFixture();

    /**
     * Each pair gives a link type's name and the key under which its id is stored in the plugin
     * property set.
     */
    private static final String[][] LINK_TYPES = {{"multi-level hierarchy [GANTT]", "multiLevelHierarchy"}, {"finish-start [GANTT]", "dependencyID"},
            {"finish-finish [GANTT]", "dependencyID_FF"}, {"start-start [GANTT]", "dependencyID_SS"}, {"start-finish [GANTT]", "dependencyID_SF"}};

    @Test
    public void startSetsJiraUpOnceAndConvertsLegacyProjectSettings() throws Exception {
        // Read first, so that its exact text can later show the second construction left it
        // untouched.
        String gantt = projectProperty(jira, "GANTT");
        assertSetUp(jira);
        JSONObject converted = new JSONObject(gantt);
        assertTrue(converted.getBoolean("enabled"));
        // The converted GANTT settings keep a role list, here role 10001, and select the project
        // by its key.
        assertEquals("10001", converted.getJSONArray("visibleForRoles").getString(0));
        assertEquals("GANTT", converted.getJSONObject("selection").getString("id"));
        JSONObject disabled = new JSONObject(projectProperty(jira, "OPS"));
        assertFalse(disabled.getBoolean("enabled"));
        // A project whose older settings were off converts to enabled false with no
        // visibleForRoles field at all.
        assertFalse(disabled.has("visibleForRoles"));

        // Changing an older setting and constructing the task again must neither add link types or
        // fields nor rewrite the already converted property.
        Utils.loadProjectPropertySet(10000L).setString("gantt-show", "disable");
        new GanttUpgradeTask();
        assertSetUp(jira);
        assertEquals(gantt, projectProperty(jira, "GANTT"));
    }

    private static void assertSetUp(HostFixture jira) {
        PropertySet settings = Utils.loadGanttPropertySet();
        for (String[] linkType : LINK_TYPES) {
            Collection<IssueLinkType> types = jira.host.component(IssueLinkTypeManager.class).getIssueLinkTypesByName(linkType[0]);
            assertEquals(linkType[0], 1, types.size());
            // The stored value is compared as a long with the id of the one type of that name.
            assertEquals(linkType[0], types.iterator().next().getId().longValue(), settings.getLong(linkType[1]));
        }
        for (String name : new String[] {"Planned Start", "Planned End"}) {
            Collection<CustomField> fields = jira.host.component(CustomFieldManager.class).getCustomFieldObjectsByName(name);
            assertEquals(name, 1, fields.size());
            CustomField field = fields.iterator().next();
            // Field ids are stored as strings under the field's display name.
            assertEquals(field.getId(), settings.getString(name));
            ManagedConfigurationItem managed = jira.host.component(ManagedConfigurationItemService.class).getManagedCustomField(field);
            // Managed with SYS_ADMIN access means only system administrators may change the
            // field's configuration.
            assertTrue(managed.isManaged());
            assertEquals(ConfigurationItemAccessLevel.SYS_ADMIN, managed.getConfigurationItemAccessLevel());
        }
    }

    private static String projectProperty(HostFixture jira, String projectKey) {
        // getOrNull gives null when the project has no gantt property, so getValue then throws and
        // the test fails at this point.
        return jira.host.component(ProjectPropertyService.class).getProperty(null, projectKey, "gantt").getEntityProperty().getOrNull().getValue();
    }
}
