// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.plugin.projectpanel;

import com.atlassian.templaterenderer.TemplateRenderer;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/** A project tab's module: renders the templates it names as resources. */
public class ProjectTabPanelModuleDescriptor {
    private final TemplateRenderer templateRenderer;
    private final Map<String, String> resources;

    public ProjectTabPanelModuleDescriptor(TemplateRenderer templateRenderer, Map<String, String> resources) {
        this.templateRenderer = templateRenderer;
        this.resources = resources;
    }

    public String getHtml(String resourceName, Map<String, ?> params) {
        StringWriter html = new StringWriter();
        try {
            templateRenderer.render(resources.get(resourceName), new HashMap<String, Object>(params), html);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return html.toString();
    }
}
