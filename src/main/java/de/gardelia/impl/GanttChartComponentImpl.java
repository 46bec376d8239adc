/*
 * Provides the shared plugin component that the panel and dashboard providers inject to get a
 * display name, the relative base path and whether the plugin may be used. The three host services
 * arrive once through the constructor and are only read afterwards. isLicensed checks the plugin's
 * own stored license first. It consults the Jira application licenses only when no plugin license
 * is stored, so a stored but invalid plugin license yields false even on a developer instance.
 */
package de.gardelia.impl;

import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.license.LicenseDetails;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.spring.scanner.annotation.imports.JiraImport;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.UrlMode;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;

import de.gardelia.api.GanttChartComponent;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@ExportAsService({GanttChartComponent.class})
@Named("GanttChartComponent")
public class GanttChartComponentImpl implements GanttChartComponent {
    private static Logger log = Logger.getLogger(GanttChartComponentImpl.class);
    private final ApplicationProperties applicationProperties;
    private final PluginLicenseManager pluginLicenseManager;
    private final JiraLicenseManager jiraLicenseManager;

    @Inject
    @Autowired
    public GanttChartComponentImpl(@ComponentImport final ApplicationProperties applicationProperties,
                                   @ComponentImport final PluginLicenseManager pluginLicenseManager,
                                   @JiraImport final JiraLicenseManager jiraLicenseManager)
    {
        this.applicationProperties = applicationProperties;
        this.pluginLicenseManager = pluginLicenseManager;
        this.jiraLicenseManager = jiraLicenseManager;
        log.debug("GanttChartComponentImpl has been initialized");
    }

    // Falls back to a fixed name when no application properties were injected; otherwise appends
    // the host's display name to a fixed prefix.
    public String getName()
    {
        if(null != applicationProperties)
        {
            return "GanttChart Component: " + applicationProperties.getDisplayName();
        }

        return "GanttChart";
    }

    // Returns the base URL in its relative form, which GanttChartPanelContextProvider prefixes
    // with scheme and authority; empty when application properties are missing.
    public String getBaseUrl() { if (null != applicationProperties) {
        return applicationProperties.getBaseUrl(UrlMode.RELATIVE);}
        return "";
    }

    // without a plugin license, a Jira DEVELOPER license counts as licensed
    public Boolean isLicensed() {
        Boolean result = false;

        if (!pluginLicenseManager.getLicense().isDefined()) {
            log.error("[Gantt-Chart] No license is available/stored");

            // The licenses come back untyped here, so each is cast to LicenseDetails. The first
            // one whose Jira license type enum name is DEVELOPER ends the loop with true, and no
            // match leaves false.
            for (Object details : jiraLicenseManager.getLicenses()) {
                LicenseDetails tmp = (LicenseDetails) details;

                if (tmp.getJiraLicense().getLicenseType().name().equals("DEVELOPER")) {
                    log.info("[Gantt-Chart] DEVELOPER license free of charge for none-commercial usage!");
                    result = true;
                    return result;
                }
            }

            return result;
        }

        PluginLicense pluginLicense = pluginLicenseManager.getLicense().get();

        if (pluginLicense != null) {
            // Reaching this point means the license option was defined, so get() returns the
            // stored license; whether an error value is present decides the outcome.
            if (pluginLicense.getError().isDefined()) {
                log.error("[Gantt-Chart] A license is currently stored: however, it is invalid (e.g. expired or user count mismatch)");
                result = false;
            }
            else result = true;
        }
        else {
            log.error("[Gantt-Chart] No license (valid or invalid) is stored.");
            result = false;
        }

        return result;
    }
}
