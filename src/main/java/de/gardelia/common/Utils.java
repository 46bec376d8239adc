/*
 * Provides static helpers for Jira add-on code. They rebuild a request's URI without its token
 * parameter, check whether a user may change Gantt settings, and reach OFBiz-backed property sets
 * for the Gantt settings, a user, a project or an issue. Every load method goes through
 * getPropertySet, which identifies a set by an entity name and a Long id. The two setters store a
 * value, or remove its key when the value is null.
 */
package de.gardelia.common;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.module.propertyset.PropertySetManager;

import java.net.URI;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class Utils {

	// convert a request to URI and remove atl_token
	public static URI getUri(HttpServletRequest request) {
		StringBuilder builder = new StringBuilder(request.getRequestURL().toString());
		if (request.getQueryString() != null) {
			// The pattern removes everything from the first "&atl_token" to the end of the query,
			// so "a=1&atl_token=x&b=2" becomes "a=1". A token at the very start of the query has
			// no leading & and is kept.
			String query = request.getQueryString().replaceAll("&atl_token.*$", "");
			builder.append("?").append(query);
		}
		return URI.create(builder.toString());
	}

	public static PropertySet getPropertySet(String entityName, Long entityId) {
		HashMap<String, Object> args = new HashMap<String, Object>();
		// The "ofbiz" property set is addressed by a delegator name, an entity name and an entity
		// id.
		args.put("delegator.name", "default");
		args.put("entityName", entityName);
		args.put("entityId", entityId);
		return PropertySetManager.getInstance("ofbiz", args);
	}

	// Jira administrators may change all Gantt settings, a project's administrators those of their
	// project (a blank key names the global settings).
	public static boolean mayConfigure(ApplicationUser user, String projectKey) {
		if (ComponentAccessor.getComponent(GlobalPermissionManager.class).hasPermission(GlobalPermissionKey.ADMINISTER, user)) {
			return true;
		}
		Project p = ComponentAccessor.getProjectManager().getProjectObjByKey(projectKey.trim());
		return p != null && ComponentAccessor.getComponent(PermissionManager.class).hasPermission(ProjectPermissions.ADMINISTER_PROJECTS, p, user);
	}

	public static PropertySet loadGanttPropertySet() {
		return getPropertySet("Gantt", GanttConst.PROPERTIES_VERSION);
	}

	public static PropertySet loadUserPropertySet(ApplicationUser user) {
		if (null == user) {
			return null;
		}
		// The id is the String hashCode of the user key, widened to a Long, so it can be negative.
		return getPropertySet("User", Long.valueOf(user.getKey().hashCode()));
	}

	public static PropertySet loadProjectPropertySet(Long id) {
		return getPropertySet("Project", id);
	}

	public static PropertySet loadProjectPropertySet(String projectKey) {
		// A null or empty key, or a key that matches no project, yields null instead of a set, so
		// callers must check the result.
		if (null == projectKey || projectKey.length() == 0) {
			return null;
		}
		Project p = ComponentAccessor.getProjectManager().getProjectObjByKey(projectKey);
		if (null == p) {
			return null;
		}
		return loadProjectPropertySet(p.getId());
	}

	public static PropertySet loadIssuePropertySet(Long id) {
		return getPropertySet("Issue", id);
	}

	public static void setPropertyString(PropertySet ps, String key, String value) {
		// A null value removes the key rather than storing an empty value.
		if (value != null) {
			ps.setString(key, value);
		} else {
			ps.remove(key);
		}
	}

	public static void setPropertyLong(PropertySet ps, String key, Long value) {
		// A null value removes the key here too, so a later read finds no value for it.
		if (value != null) {
			ps.setLong(key, value);
		} else {
			ps.remove(key);
		}
	}

}
