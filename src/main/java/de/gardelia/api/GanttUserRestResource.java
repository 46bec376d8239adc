/*
 * Lets the logged-in user read, list, write and delete their own Gantt user properties under
 * /user/properties. Each handler takes the target user's key from the userKey query parameter. It
 * proceeds only when the caller is active and that key equals the caller's own key, answering 403
 * otherwise; a missing userKey also fails this test. Values live as text in the property set from
 * Utils.loadUserPropertySet, and the PUT body is stored verbatim, so the client decides its
 * format.
 */
package de.gardelia.api;

import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.common.Utils;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/user/properties")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class GanttUserRestResource {
    private static final Logger log = LoggerFactory.getLogger(GanttUserRestResource.class);

    @ComponentImport private final JiraAuthenticationContext authenticationContext;
    @ComponentImport private final TransactionTemplate transactionTemplate;
    @ComponentImport private final UserManager userManager;
    @ComponentImport private final ProjectManager projectManager;

    public GanttUserRestResource(JiraAuthenticationContext authenticationContext, TransactionTemplate transactionTemplate, UserManager userManager, ProjectManager projectManager) {
        this.authenticationContext = authenticationContext;
        this.transactionTemplate = transactionTemplate;
        this.userManager = userManager;
        this.projectManager = projectManager;
    }


    // Answers 200 with a GanttUser holding the key and its stored text, or 204 No Content when
    // nothing is stored under propertyKey.
    @GET
    @Path("/{propertyKey}")
    public Response get(@PathParam("propertyKey") String propertyKey, @QueryParam("userKey") String userKey) {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user != null && user.isActive() && user.getKey().equals(userKey)) {
            // Because userKey equals the caller's key, this loads the caller's own property set.
            // The read happens here, outside the transaction, which only fills the bean.
            final PropertySet ganttProperties = Utils.loadUserPropertySet(userManager.getUserByKeyEvenWhenUnknown(userKey));
            final GanttUser configurableUser = new GanttUser();
            final String value = ganttProperties.getText(propertyKey);
            if (value != null)
                return Response.ok(transactionTemplate.execute(new TransactionCallback() {
                    @Override
                    public Object doInTransaction() {
                        configurableUser.setKey(propertyKey);
                        configurableUser.setValue(value);
                        return configurableUser;
                    }
                })).build();
            return Response.status(Response.Status.NO_CONTENT).build();
        }
        return Response.status(Response.Status.FORBIDDEN).build();
    }

    // Lists every property key of the caller as JSON array text inside the keys string rather than
    // as a JSON array itself, so the client must parse that field a second time.
    @GET
    @Path("/")
    public Response get(@QueryParam("userKey") String userKey) {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user != null && user.isActive() && user.getKey().equals(userKey)) {
            return Response.ok(transactionTemplate.execute(new TransactionCallback() {
                @Override
                public Object doInTransaction() {
                    final PropertySet ganttProperties = Utils.loadUserPropertySet(userManager.getUserByKeyEvenWhenUnknown(userKey));
                    String data = "[";
                    for (Object key : ganttProperties.getKeys()) {
                        // After the opening bracket data has length 1, so a comma precedes every
                        // entry but the first. Keys a and b give [{"key":"a"},{"key":"b"}], and no
                        // keys give [].
                        if (data.length() > 1) {
                            data += ",";
                        }
                        data += "{\"key\":\"" + key.toString() + "\"}";
                    }
                    data += "]";
                    GanttKeys gantt = new GanttKeys();
                    gantt.setKeys(data);
                    return gantt;
                }
            })).build();
        }
        return Response.status(Response.Status.FORBIDDEN).build();
    }

    // Overwrites propertyKey with the raw request body as text and answers 204 once the
    // transaction returns.
    @PUT
    @Path("/{propertyKey}")
    public Response set(@PathParam("propertyKey") final String propertyKey, @QueryParam("userKey") final String userKey, final String data) {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user != null && user.isActive() && user.getKey().equals(userKey)) {
            System.out.println("-------- Gantt-Chart REST: " + propertyKey + " for " + userKey + ": " + data);
            System.out.flush();
            transactionTemplate.execute(new TransactionCallback() {
                @Override
                public Object doInTransaction() {
                    final PropertySet ganttProperties = Utils.loadUserPropertySet(userManager.getUserByKeyEvenWhenUnknown(userKey));
                    System.out.println("PUT propertyKey = " + propertyKey);
                    ganttProperties.setText(propertyKey, data);
                    log.debug("REST PUT done");
                    return null;
                }
            });
            return Response.noContent().build();
        }
        return Response.status(Response.Status.FORBIDDEN).build();
    }

    // Removes propertyKey from the caller's property set outside any transaction and answers 204
    // No Content.
    @DELETE
    @Path("/{propertyKey}")
    public Response delete(@PathParam("propertyKey") String propertyKey, @QueryParam("userKey") String userKey) {
        final ApplicationUser user = authenticationContext.getLoggedInUser();
        if (user != null && user.isActive() && user.getKey().equals(userKey)) {
            System.out.println("-------- Gantt-Chart REST: " + propertyKey + " for " + userKey + " DELETE");
            System.out.flush();
            final PropertySet ganttProperties = Utils.loadUserPropertySet(userManager.getUserByKeyEvenWhenUnknown(userKey));
            ganttProperties.remove(propertyKey);
            log.debug("REST PUT done");
            return Response.noContent().build();
        }
        return Response.status(Response.Status.FORBIDDEN).build();
    }
}
