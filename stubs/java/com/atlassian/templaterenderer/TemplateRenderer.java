// Stand-in for the template renderer of Jira's API (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.templaterenderer;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.implement.EscapeHtmlReference;
import org.apache.velocity.runtime.log.JdkLogChute;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/** Renders Velocity templates from the classpath, HTML-escaping what they insert. */
public class TemplateRenderer {
    private final VelocityEngine engine = new VelocityEngine();

    public TemplateRenderer() {
        engine.setProperty("resource.loader", "class");
        engine.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
        engine.setProperty("eventhandler.referenceinsertion.class", EscapeHtmlReference.class.getName());
        engine.setProperty("runtime.log.logsystem.class", JdkLogChute.class.getName());
        engine.init();
    }

    public void render(String templateName, Map<String, Object> context, Writer writer) throws IOException {
        engine.mergeTemplate(templateName, "UTF-8", new VelocityContext(context), writer);
        writer.flush();
    }
}
