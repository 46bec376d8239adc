/*
 * Renders the Gantt chart configuration page for a GET request, either the global page or a
 * per-project page. doGet takes the project key from the path and gathers the stored Gantt
 * settings from the shared Gantt property set, together with Jira context values, into one
 * Velocity map. It then ends in one of three ways: a login redirect for anonymous users, a 403
 * when Utils.mayConfigure refuses the user for that key, or the rendered template written to the
 * response.
 */
package de.gardelia.config;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.spring.scanner.annotation.imports.JiraImport;
import com.atlassian.sal.api.auth.LoginUriProvider;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.api.GanttChartComponent;
import de.gardelia.common.Utils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GanttChartConfigServlet extends HttpServlet {
	private static final long serialVersionUID = -6644141254962857963L;

	private static Logger log = Logger.getLogger(GanttChartConfigServlet.class);

    private static final String GLOBAL_CONFIG_TEMPLATE = "/templates/gantt-config.vm";
    private static final String PROJECT_CONFIG_TEMPLATE = "/templates/gantt-project-config.vm";

    private TemplateRenderer templateRenderer;
    private JiraAuthenticationContext authenticationContext;
    private LoginUriProvider loginUriProvider;
    private VelocityRequestContextFactory velocityRequestContextFactory;
    private GanttChartComponent ganttChart;

    public GanttChartConfigServlet(final @JiraImport TemplateRenderer templateRenderer, 
    		@ComponentImport final JiraAuthenticationContext authenticationContext, 
    		@ComponentImport final LoginUriProvider loginUriProvider, 
    		@ComponentImport VelocityRequestContextFactory velocityRequestContextFactory,
    		GanttChartComponent ganttChartComponent) {
        super();
        this.templateRenderer = templateRenderer;
        this.authenticationContext = authenticationContext;
        this.loginUriProvider = loginUriProvider;
        this.velocityRequestContextFactory = velocityRequestContextFactory;
        this.ganttChart = ganttChartComponent;
    }

    @Override
    public void doGet(final HttpServletRequest req, final HttpServletResponse res) throws IOException, ServletException {
    	// With no extra path the key is a single space; otherwise only the leading slash is
    	// stripped, so path info "/ABC" gives "ABC".
    	String projectKey = req.getPathInfo() == null ? " " : req.getPathInfo().substring(1);
        PropertySet ganttProperties = Utils.loadGanttPropertySet();

        // Jira's default Velocity parameters for the current user come first, and the page values
        // are put on top, so a key set here replaces any default of the same name.
        final Map<String, Object> velocityParams = this.velocityRequestContextFactory.getDefaultVelocityParams(new HashMap<String, Object>(), this.authenticationContext);
        velocityParams.put("request", req);
        velocityParams.put("projectKey", projectKey);
        velocityParams.put("baseurl", ComponentAccessor.getApplicationProperties().getString("jira.baseurl"));
        velocityParams.put("build", ComponentAccessor.getComponent(BuildUtilsInfo.class).getVersion().toString());
        velocityParams.put("plannedStart", ganttProperties.getString("Planned Start"));
        velocityParams.put("plannedEnd", ganttProperties.getString("Planned End"));
        velocityParams.put("due", ganttProperties.getString("Due"));
        velocityParams.put("progress", ganttProperties.getString("progress"));
        velocityParams.put("barText", ganttProperties.getString("BarText"));
        
        // These link type ids are the ones GanttUpgradeTask stores under the same keys:
        // dependencyID for finish-start, the FF, SS and SF suffixes for the other dependency
        // kinds, and multiLevelHierarchy for the parent-task link; the upgrade task treats 0 as
        // not yet set.
        velocityParams.put("linkFS", ganttProperties.getLong("dependencyID"));
        velocityParams.put("linkFF", ganttProperties.getLong("dependencyID_FF"));
        velocityParams.put("linkSS", ganttProperties.getLong("dependencyID_SS"));
        velocityParams.put("linkSF", ganttProperties.getLong("dependencyID_SF"));
        velocityParams.put("linkHierarchy", ganttProperties.getLong("multiLevelHierarchy"));
        velocityParams.put("license", ganttChart.isLicensed());

        res.setHeader("Cache-Control", "no-store, no-cache, must-revalidate");
        res.addHeader("Cache-Control", "post-check=0, pre-check=0");
        res.setHeader("Pragma", "no-cache");
        res.setContentType("text/html;charset=utf-8");
        // The login check runs before the permission check because mayConfigure is given the
        // logged-in user; the login URI carries the address that Utils.getUri builds from this
        // request.
        if (authenticationContext.getLoggedInUser() == null) {
        	log.debug("GanttChartConfigServlet: user is not logged in -> redirect to login");
            res.sendRedirect(loginUriProvider.getLoginUri(Utils.getUri(req)).toASCIIString());
            return;
        } else if (!Utils.mayConfigure(authenticationContext.getLoggedInUser(), projectKey)) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN);
        } else {
            StringWriter vm = new StringWriter();

            // The global page is chosen only when the raw URI ends in an encoded space, which is
            // the key " " in the address; every other key gets the project template.
            if (req.getRequestURI().endsWith("/gantt/config/%20")) {
            	templateRenderer.render(GLOBAL_CONFIG_TEMPLATE, velocityParams, vm);
            } else {
            	templateRenderer.render(PROJECT_CONFIG_TEMPLATE, velocityParams, vm);
            }

            res.getWriter().println(vm.getBuffer().toString());
        }
    }
}
