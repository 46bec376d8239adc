// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.plugin.projectpanel.impl;

import com.atlassian.jira.plugin.projectpanel.ProjectTabPanelModuleDescriptor;
import com.atlassian.jira.project.browse.BrowseContext;

public abstract class AbstractProjectTabPanel {
    protected ProjectTabPanelModuleDescriptor descriptor;

    public void init(ProjectTabPanelModuleDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public abstract String getHtml(BrowseContext ctx);

    public abstract boolean showPanel(BrowseContext ctx);
}
