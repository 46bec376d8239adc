/*
 * Checks GanttChartComponentImpl.isLicensed against chosen license managers. A stored plugin
 * license counts when it carries no error, and without a stored license a Jira license of type
 * DEVELOPER counts. A stored license with an error refuses even beside a developer license. The
 * host here starts with the developer manager registered, so the dashboard shows the Gantt item
 * without the unlicensed notice.
 */
package de.gardelia.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.extras.api.LicenseType;
import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.license.LicenseDetails;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import de.gardelia.HostFixture;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** The licensed cases replace the stand-ins here, in test code alone. */
public class GanttChartComponentImplTest {
    private static final JiraLicenseManager DEVELOPER = new JiraLicenseManager() {
        @Override
        public Iterable<LicenseDetails> getLicenses() {
            // COMMERCIAL comes first, so the true result for this manager below shows that
            // isLicensed looks past the first license.
            return List.of(() -> () -> LicenseType.COMMERCIAL, () -> () -> LicenseType.DEVELOPER);
        }
    };

    @Rule
    public final HostFixture jira = new HostFixture(host -> host.register(JiraLicenseManager.class, DEVELOPER));

    private static PluginLicenseManager stored(LicenseError error) {
        return new PluginLicenseManager() {
            @Override
            public Option<PluginLicense> getLicense() {
                // The outer option holds a license whose error is itself an option;
                // Option.option(null) is empty, so stored(null) stands for a license without
                // error.
                return Option.option(() -> Option.option(error));
            }
        };
    }

    private static boolean licensed(PluginLicenseManager pluginLicenseManager, JiraLicenseManager jiraLicenseManager) {
        // Null as the first constructor argument is enough for isLicensed in the cases below.
        return new GanttChartComponentImpl(null, pluginLicenseManager, jiraLicenseManager).isLicensed();
    }

    @Test
    public void licensedByAValidStoredLicenseOrWithoutOneByAJiraDeveloperLicense() throws Exception {
        // Neither a stored license nor a developer license, so not licensed.
        assertFalse(licensed(new PluginLicenseManager(), new JiraLicenseManager()));
        assertTrue(licensed(new PluginLicenseManager(), DEVELOPER));
        assertTrue(licensed(stored(null), new JiraLicenseManager()));
        // The EXPIRED error outweighs the developer Jira license.
        assertFalse(licensed(stored(LicenseError.EXPIRED), DEVELOPER));

        String dashboard = jira.get("/secure/Dashboard.jspa", "paula").body();
        assertTrue(dashboard, dashboard.contains("gantt-dashboard-item") && !dashboard.contains("not licensed"));
    }
}
