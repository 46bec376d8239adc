// Stand-in for Jira itself (stubs/): a short host program that does Jira's part for the Gantt plug-in and no more; not Jira's code.
package jirahost;

import com.atlassian.jira.bc.project.property.ProjectPropertyService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.entity.property.EntityPropertyService.PropertyInput;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.plugin.projectpanel.ProjectTabPanelModuleDescriptor;
import com.atlassian.jira.plugin.projectpanel.impl.AbstractProjectTabPanel;
import com.atlassian.jira.plugin.webfragment.conditions.AbstractWebCondition;
import com.atlassian.jira.plugin.webfragment.model.JiraHelper;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.browse.BrowseContext;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.timezone.TimeZoneService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginInformation;
import com.atlassian.plugin.web.ContextProvider;
import com.atlassian.sal.api.auth.LoginUriProvider;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.module.propertyset.PropertySetManager;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills the stand-in Jira components from a data file, creates the plug-in's components and
 * modules from its atlassian-plugin.xml as Jira would, and serves them on localhost under /jira.
 */
public class JiraHost {
    private final Map<Class<?>, Object> components = new HashMap<>();
    private final Map<String, Long> issues = new HashMap<>();
    private Server server;

    public JiraHost(Path dataFile) throws IOException {
        OfBizPropertySet.clear();
        ComponentAccessor.initialiseWorker(components);
        JiraAuthenticationContext authenticationContext = register(JiraAuthenticationContext.class, new JiraAuthenticationContext());
        UserManager userManager = register(UserManager.class, new UserManager());
        ProjectManager projectManager = register(ProjectManager.class, new ProjectManager());
        ProjectRoleManager projectRoleManager = register(ProjectRoleManager.class, new ProjectRoleManager());
        register(PermissionManager.class, new PermissionManager(projectRoleManager));
        GlobalPermissionManager globalPermissionManager = register(GlobalPermissionManager.class, new GlobalPermissionManager());
        ProjectPropertyService projectPropertyService = register(ProjectPropertyService.class, new ProjectPropertyService(projectManager));
        UserUtil userUtil = register(UserUtil.class, new UserUtil(userManager));
        com.atlassian.sal.api.ApplicationProperties salProperties = register(com.atlassian.sal.api.ApplicationProperties.class,
                new com.atlassian.sal.api.ApplicationProperties(register(ApplicationProperties.class, new ApplicationProperties())));
        register(com.atlassian.sal.api.user.UserManager.class, new com.atlassian.sal.api.user.UserManager(authenticationContext, userManager, globalPermissionManager));
        register(LoginUriProvider.class, new LoginUriProvider(salProperties));
        register(TemplateRenderer.class, new TemplateRenderer());
        register(TransactionTemplate.class, new TransactionTemplate());
        register(VelocityRequestContextFactory.class, new VelocityRequestContextFactory());
        register(LocaleManager.class, new LocaleManager());
        register(TimeZoneService.class, new TimeZoneService());
        register(IssueLinkTypeManager.class, new IssueLinkTypeManager());
        register(CustomFieldManager.class, new CustomFieldManager());
        register(ManagedConfigurationItemService.class, new ManagedConfigurationItemService());
        register(JiraLicenseManager.class, new JiraLicenseManager());
        register(PluginLicenseManager.class, new PluginLicenseManager());
        // Jira reports its own build; this host always reports the fixed build shown here,
        // whatever data file is loaded.
        register(BuildUtilsInfo.class, new BuildUtilsInfo("8.20.0"));

        JSONObject data = new JSONObject(Files.readString(dataFile));
        for (JSONObject user : objects(data, "users")) {
            userManager.addUser(new ApplicationUser(user.getString("name"), user.getString("displayName"), user.optBoolean("active", true),
                    user.optBoolean("admin"), user.optBoolean("systemAdmin"), user.optString("timeZone", null),
                    user.has("locale") ? Locale.forLanguageTag(user.getString("locale")) : null));
        }
        for (JSONObject project : objects(data, "projects")) {
            projectManager.addProject(new Project(project.getLong("id"), project.getString("key"), project.getString("name")));
        }
        for (JSONObject role : objects(data, "roles")) {
            ProjectRole projectRole = new ProjectRole(role.getLong("id"), role.getString("name"));
            projectRoleManager.addRole(projectRole);
            JSONObject members = role.optJSONObject("members", new JSONObject());
            for (String projectKey : members.keySet()) {
                for (Object name : members.getJSONArray(projectKey)) {
                    projectRoleManager.addActor(projectRole, projectManager.getProjectObjByKey(projectKey), userManager.getUserByName((String) name));
                }
            }
        }
        for (JSONObject issue : objects(data, "issues")) {
            issues.put(issue.getString("key"), issue.getLong("id"));
        }
        for (JSONObject entity : objects(data, "propertySets")) {
            PropertySet properties = PropertySetManager.getInstance("ofbiz", Map.of("entityName", entity.getString("entityName"), "entityId", entity.getLong("entityId")));
            JSONObject values = entity.getJSONObject("values");
            values.keySet().forEach(key -> properties.setString(key, values.getString(key)));
        }
        ApplicationUser systemAdmin = userUtil.getJiraSystemAdministrators().stream().findFirst().orElse(null);
        for (JSONObject property : objects(data, "projectProperties")) {
            Project project = projectManager.getProjectObjByKey(property.getString("project"));
            PropertyInput input = new PropertyInput(property.get("value").toString(), property.getString("key"));
            projectPropertyService.setProperty(systemAdmin, projectPropertyService.validateSetProperty(systemAdmin, project.getId(), input));
        }
    }

    /** Registers a stand-in component; a test may replace one before start(). */
    public <T> T register(Class<T> type, T component) {
        components.put(type, component);
        return component;
    }

    /** The component registered under that type. */
    public <T> T component(Class<T> type) {
        if (!components.containsKey(type)) {
            throw new IllegalStateException("No component of type " + type.getName());
        }
        return type.cast(components.get(type));
    }

    /** Creates the plug-in and serves it on localhost; port 0 takes a free port. Returns the port. */
    public int start(int port) throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        connector.setPort(port);
        server.addConnector(connector);
        connector.open();
        // The base URL comes from the port actually bound rather than from an administrator's
        // setting; the connector is opened first so that port 0 has resolved to a real port before
        // the URL is written.
        component(ApplicationProperties.class).setString("jira.baseurl", "http://localhost:" + connector.getLocalPort() + "/jira");

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/jira");
        // Unlike Jira, where sign-in checks the password, this filter takes HTTP Basic with any
        // password and lets requests without an Authorization header through as anonymous; a named
        // user who is unknown or inactive gets 401.
        context.addFilter(new FilterHolder(new Login()), "/*", EnumSet.of(DispatcherType.REQUEST));
        Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(JiraHost.class.getResourceAsStream("/atlassian-plugin.xml")).getDocumentElement();
        register(PluginAccessor.class, new PluginAccessor(List.of(new Plugin(plugin.getAttribute("key"), plugin.getAttribute("name"),
                new PluginInformation(child(plugin, "version").getTextContent().trim())))));
        for (Element module : children(plugin, null)) {
            addModule(context, module);
        }
        server.setHandler(context);
        server.start();
        return connector.getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    private void addModule(ServletContextHandler context, Element module) throws Exception {
        JiraAuthenticationContext authenticationContext = component(JiraAuthenticationContext.class);
        ProjectManager projectManager = component(ProjectManager.class);
        Map<String, String> resources = children(module, "resource").stream().collect(Collectors.toMap(r -> r.getAttribute("name"), r -> r.getAttribute("location")));
        switch (module.getTagName()) {
            case "component": {
                Object component = create(module.getAttribute("class"));
                for (Element type : children(module, "interface")) {
                    components.put(Class.forName(type.getTextContent().trim()), component);
                }
                break;
            }
            case "rest": {
                DefaultResourceConfig config = new DefaultResourceConfig();
                for (String resource : classNames(child(module, "package").getTextContent().trim())) {
                    if (Class.forName(resource).isAnnotationPresent(javax.ws.rs.Path.class)) {
                        config.getSingletons().add(create(resource));
                    }
                }
                config.getSingletons().add(new JacksonJaxbJsonProvider());
                config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
                context.addServlet(new ServletHolder(new ServletContainer(config)), "/rest" + module.getAttribute("path") + "/" + module.getAttribute("version") + "/*");
                break;
            }
            case "servlet":
                context.addServlet(new ServletHolder((Servlet) create(module.getAttribute("class"))), "/plugins/servlet" + child(module, "url-pattern").getTextContent().trim());
                break;
            case "web-panel": {
                AbstractWebCondition condition = (AbstractWebCondition) create(child(module, "condition").getAttribute("class"));
                condition.init(Map.of());
                ContextProvider contextProvider = (ContextProvider) create(child(module, "context-provider").getAttribute("class"));
                contextProvider.init(Map.of());
                // Jira shows web panels inside the full issue view, but here the request returns
                // the panel's HTML alone: 404 for an unknown issue, and an empty page when the
                // condition refuses. The project comes from the text before the key's last dash,
                // so "GANTT-12" looks up "GANTT".
                page(context, "/secure/AjaxIssueAction!default.jspa", request -> {
                    String issueKey = issueKey(request);
                    if (issueKey == null) {
                        return null;
                    }
                    Map<String, Object> webContext = new HashMap<>();
                    webContext.put("user", authenticationContext.getLoggedInUser());
                    webContext.put("helper", new JiraHelper(request, projectManager.getProjectObjByKey(issueKey.substring(0, issueKey.lastIndexOf('-')))));
                    return condition.shouldDisplay(webContext) ? render(resources.get("view"), contextProvider.getContextMap(webContext)) : "";
                });
                break;
            }
            case "project-tabpanel": {
                AbstractProjectTabPanel panel = (AbstractProjectTabPanel) create(module.getAttribute("class"));
                panel.init(new ProjectTabPanelModuleDescriptor(component(TemplateRenderer.class), resources));
                // Jira's browse page shows a whole project page; here "/browse/KEY" returns only
                // this tab panel's HTML, 404 for an unknown key, and empty when showPanel refuses.
                page(context, "/browse/*", request -> {
                    Project project = projectManager.getProjectObjByKey(request.getPathInfo() == null ? "" : request.getPathInfo().substring(1));
                    if (project == null) {
                        return null;
                    }
                    BrowseContext browseContext = new BrowseContext(project, authenticationContext.getLoggedInUser());
                    return panel.showPanel(browseContext) ? panel.getHtml(browseContext) : "";
                });
                break;
            }
            case "dashboard-item": {
                ContextProvider contextProvider = (ContextProvider) create(child(module, "context-provider").getAttribute("class"));
                contextProvider.init(Map.of());
                page(context, "/secure/Dashboard.jspa", request -> render(resources.get("view"), contextProvider.getContextMap(new HashMap<>())));
                break;
            }
        }
    }

    /** Creates a plug-in class, taking each constructor parameter by type from the components. */
    private Object create(String className) throws Exception {
        // Only the first public constructor is tried, and each parameter must match a registered
        // type exactly, so a parameter with no registered component fails with
        // IllegalStateException from component().
        Constructor<?> constructor = Class.forName(className).getConstructors()[0];
        Object[] parameters = Stream.of(constructor.getParameterTypes()).map(this::component).toArray();
        return constructor.newInstance(parameters);
    }

    /** The issue named by the request's issueKey, else by its issueId; null for none that exists. */
    private String issueKey(HttpServletRequest request) {
        String key = request.getParameter("issueKey");
        if (key != null && !key.isEmpty()) {
            return issues.containsKey(key) ? key : null;
        }
        String id = request.getParameter("issueId");
        return issues.keySet().stream().filter(k -> issues.get(k).toString().equals(id)).findFirst().orElse(null);
    }

    private String render(String template, Map<String, Object> context) throws IOException {
        StringWriter html = new StringWriter();
        component(TemplateRenderer.class).render(template, new HashMap<>(context), html);
        return html.toString();
    }

    private interface Page {
        /** The page's HTML, or null where it names nothing that exists. */
        String render(HttpServletRequest request) throws IOException;
    }

    private static void page(ServletContextHandler context, String path, Page page) {
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                String html = page.render(request);
                if (html == null) {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
                response.setContentType("text/html;charset=utf-8");
                response.getWriter().write(html);
            }
        }), path);
    }

    /** The sign-in stand-in: HTTP Basic with the name of a known, active user, any password. */
    private class Login implements Filter {
        public void init(FilterConfig config) {
        }

        public void destroy() {
        }

        public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
            HttpServletRequest request = (HttpServletRequest) req;
            HttpServletResponse response = (HttpServletResponse) res;
            String header = request.getHeader("Authorization");
            ApplicationUser user = null;
            if (header != null && header.startsWith("Basic ")) {
                String name = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2)[0];
                user = component(UserManager.class).getUserByName(name);
                if (user == null || !user.isActive()) {
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                    return;
                }
            }
            // Jira's login page is a form; here it asks for Basic credentials with 401 and, once a
            // user is known, redirects straight to os_destination.
            if ("/login.jsp".equals(request.getServletPath())) {
                if (user == null) {
                    response.setHeader("WWW-Authenticate", "Basic realm=\"Jira\"");
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                } else {
                    response.sendRedirect(request.getParameter("os_destination"));
                }
                return;
            }
            JiraAuthenticationContext authenticationContext = component(JiraAuthenticationContext.class);
            authenticationContext.setLoggedInUser(user);
            try {
                chain.doFilter(req, res);
            } finally {
                authenticationContext.setLoggedInUser(null);
            }
        }
    }

    private static List<JSONObject> objects(JSONObject data, String key) {
        List<JSONObject> objects = new ArrayList<>();
        data.optJSONArray(key, new JSONArray()).forEach(o -> objects.add((JSONObject) o));
        return objects;
    }

    private static Element child(Element parent, String tagName) {
        return (Element) parent.getElementsByTagName(tagName).item(0);
    }

    private static List<Element> children(Element parent, String tagName) {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && (tagName == null || tagName.equals(node.getNodeName()))) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    /** The top-level classes of a package, from the classpath folders that hold it. */
    private static List<String> classNames(String packageName) throws Exception {
        List<String> names = new ArrayList<>();
        for (URL folder : Collections.list(JiraHost.class.getClassLoader().getResources(packageName.replace('.', '/')))) {
            try (Stream<Path> files = Files.list(Paths.get(folder.toURI()))) {
                files.map(f -> f.getFileName().toString()).filter(f -> f.endsWith(".class") && !f.contains("$"))
                        .forEach(f -> names.add(packageName + "." + f.substring(0, f.length() - ".class".length())));
            }
        }
        return names;
    }

    public static void main(String[] args) throws Exception {
        JiraHost host = new JiraHost(Paths.get(args.length > 0 ? args[0] : "stubs/sample-data.json"));
        int port = host.start(Integer.getInteger("jira.port", 2990));
        System.out.println("Stand-in Jira with the Gantt plug-in: http://localhost:" + port + "/jira");
        host.server.join();
    }
}
