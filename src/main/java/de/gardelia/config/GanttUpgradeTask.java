/*
 * Sets up what the Gantt chart needs in Jira, as a SAL plugin upgrade task with build number 1
 * that its constructor also runs once. doUpgrade first creates the five Gantt issue link types and
 * records their ids in the global Gantt property set. It then creates the Planned Start and
 * Planned End date-time fields and records their ids there too. Last, it turns each project's
 * legacy show and role settings into a JSON project property named "gantt". Each step checks for
 * existing data first, so repeated runs skip what is already in place.
 */
package de.gardelia.config;

import com.atlassian.jira.bc.project.property.ProjectPropertyService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.managedconfiguration.ConfigurationItemAccessLevel;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItem;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemBuilder;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.entity.property.EntityPropertyService;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.context.GlobalIssueContext;
import com.atlassian.jira.issue.context.JiraContextNode;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.message.Message;
import com.atlassian.sal.api.upgrade.PluginUpgradeTask;
import com.google.common.collect.Lists;
import com.opensymphony.module.propertyset.PropertySet;

import de.gardelia.common.Utils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Named;

import org.apache.log4j.Logger;
import org.ofbiz.core.entity.GenericEntityException;
import org.osgi.service.component.annotations.Component;

@ExportAsService(value = { GanttUpgradeTask.class })
@Named("GanttUpgradeTask")
@Component
public class GanttUpgradeTask implements PluginUpgradeTask {
    private static final Logger log = Logger.getLogger(GanttUpgradeTask.class);

    private IssueLinkTypeManager issueLinkTypeManager;
    private CustomFieldManager customFieldManager;
    private ProjectManager projectManager;
    private ProjectRoleManager projectRoleManager;
    private ProjectPropertyService projectPropertyService;
    private UserUtil userUtil;

    @ComponentImport
    ManagedConfigurationItemService myManagedConfigurationItemService = 
       ComponentAccessor.getComponent(ManagedConfigurationItemService.class);

    // The managers come from ComponentAccessor, and the whole upgrade runs right here; any
    // exception is printed and swallowed, so construction still succeeds even when a step fails.
    public GanttUpgradeTask() {
          issueLinkTypeManager = ComponentAccessor.getComponent(IssueLinkTypeManager.class);
          customFieldManager = ComponentAccessor.getCustomFieldManager();
          projectManager = ComponentAccessor.getComponent(ProjectManager.class);
          projectRoleManager = ComponentAccessor.getComponent(ProjectRoleManager.class);
          projectPropertyService = ComponentAccessor.getComponent(ProjectPropertyService.class);
          userUtil = ComponentAccessor.getComponent(UserUtil.class);

          try {
                doUpgrade();
          } catch (Exception e) {
                e.printStackTrace();
        }
    }

    @Override
    public int getBuildNumber() {
        // SAL runs an upgrade task only when its build number is higher than the one it has stored
        // for the plugin key, so this number must be raised for a changed task to run again.
        return 1;
    }

    @Override
    public String getShortDescription() {
        return "[Gantt-Chart] Initially create necessary customfields as well as issue link types";
    }

    @Override
    public Collection<Message> doUpgrade() throws Exception {
        System.out.println("\n----- Gantt-Chart Task #" + getBuildNumber() + " start -----\n");
        createLinkTypes(issueLinkTypeManager);
        createCustomfields(customFieldManager);
        upgradeProjectSetting(projectManager, projectRoleManager, projectPropertyService, userUtil);
        System.out.println("\n----- Gantt-Chart Task #" + getBuildNumber() + " end -----\n");
        System.out.flush();
        return null;
    }

    @Override
    public String getPluginKey() {
        // SAL records the applied build number under this key.
        return "de.gardelia.jira.plugins.gantt";
    }

    private static EntityPropertyService.PropertyInput toPropertyInput(JSONObject jsonObject) {
        // The JSON text becomes the value of the project entity property keyed "gantt".
        return new EntityPropertyService.PropertyInput(jsonObject.toString(), "gantt");
    }

    // Builds the new project setting, for example project ABC with show "enable" and a role whose
    // id is 10001 gives
    // {"selection":{"type":"project","id":"ABC"},"useGlobalDefaults":true,"enabled":true,"visibleForRoles":["10001"]}.
    private static JSONObject toJSON(Project project, String show, String visibleForProjectRole, ProjectRoleManager projectRoleManager) throws JSONException {
        JSONArray roles = new JSONArray();

        JSONObject values = new JSONObject();
        JSONObject selection = new JSONObject();
        selection.put("type", "project");
        selection.put("id", project.getKey());
        
        values.put("selection", selection);
        values.put("useGlobalDefaults", true);
        if (show != null) {
          // Any value other than "enable" yields enabled false, while a null show leaves the key
          // out altogether.
          values.put("enabled", "enable".equals(show));
        }
        if (visibleForProjectRole != null) {
        	// The role is looked up by name; when it is unknown or its id is not positive, no
        	// visibleForRoles entry is written and the project stays unrestricted.
        	ProjectRole role = projectRoleManager.getProjectRole(visibleForProjectRole);
        	if (role != null && role.getId() > 0) {
        	    roles.put(role.getId().toString());
        	    values.put("visibleForRoles", roles);
        	}
        }

        return values;
    }

    public static void upgradeProjectSetting(ProjectManager projectManager, ProjectRoleManager projectRoleManager, ProjectPropertyService projectPropertyService, UserUtil userUtil) throws JSONException {
        for (Project project : projectManager.getProjects()) {
            PropertySet properties = Utils.loadProjectPropertySet(project.getId());

            // the first Jira system administrator is used to update the project config
            Collection<ApplicationUser> systemAdmins = userUtil.getJiraSystemAdministrators();
            // With no system administrator, no project is touched and no flag is set, so a later
            // run tries again.
            if (systemAdmins.size() > 0) {
                // The update runs as whichever administrator comes first in the collection's array
                // order.
                ApplicationUser user = (ApplicationUser)systemAdmins.toArray()[0];
                // A null property set skips the project. The flag is set before the write and
                // stays set even when validation fails, so each project is converted at most once.
                if (properties != null && !properties.getBoolean("gantt5.0-converted")) {
                    properties.setBoolean("gantt5.0-converted", true);
                    String show = properties.getString("gantt-show");
                    String visibleForProjectRole = properties.getString("gantt-visibleForProjectRole");
                    // Projects with neither legacy value get only a log line and no "gantt"
                    // property.
                    if (show != null || visibleForProjectRole != null) {
                        EntityPropertyService.SetPropertyValidationResult propertyValidationResult =
                            projectPropertyService.validateSetProperty(user,
                                                                       project.getId(),
                                                                       toPropertyInput(toJSON(project, show, visibleForProjectRole, projectRoleManager)));
                        if(propertyValidationResult.isValid()) {
                            projectPropertyService.setProperty(user, propertyValidationResult);
                        } else {
                            System.out.println("Used system admin for modifying project properties: " + user.getDisplayName());
                            System.out.println(propertyValidationResult.getErrorCollection().getErrorMessages().toString());
                        }
                        // For example, show "disable" with role "Developers" logs that the project
                        // is disabled and restricted to that role, while two null values are never
                        // logged here.
                        System.out.println("project " + project.getKey() + ": " + 
                                           ((show != null && !"enable".equals(show)) ? "explicitely disabled for Gantt unsage" : "enabled for Gantt usage") +
                                           ", " +
                                           ((visibleForProjectRole != null && !visibleForProjectRole.isEmpty()) ? " restricted visibility for project role '" + visibleForProjectRole + "'" : "no restrictions of visibility"));
                        System.out.flush();
                    } else {
                        System.out.println("project " + project.getKey() + " has already been converted for Gantt-5");
                        System.out.flush();
                    }
                }
            }
        }
    }

    public static void createLinkTypes(IssueLinkTypeManager issueLinkTypeManager) {
        PropertySet ganttProperties = Utils.loadGanttPropertySet();

        // A link type is created only when no type of that name exists, and each new one gets the
        // style "Gantt" by which the id lookups below find it.
        if (issueLinkTypeManager.getIssueLinkTypesByName("multi-level hierarchy [GANTT]").isEmpty()) {
          issueLinkTypeManager.createIssueLinkType("multi-level hierarchy [GANTT]", "is parent task of",
                                                   "is subtask of", "Gantt");
          System.out.println("created issue link type 'multi-level hierarchy [GANTT]'");
        }
        // An id is recorded only while the stored value is 0, and only from the first same-named
        // type whose style is "Gantt"; if the name is held only by types of another style, nothing
        // is created and no id is stored.
        if (ganttProperties != null && ganttProperties.getLong("multiLevelHierarchy") == 0) {
          IssueLinkType newLinkType = null;
          for(IssueLinkType linkType : issueLinkTypeManager.getIssueLinkTypesByName("multi-level hierarchy [GANTT]")) {
              if (linkType.getStyle().equals("Gantt")) {
            	  newLinkType = linkType;
            	  break;
              }
          }
          if (newLinkType != null) {
              Utils.setPropertyLong(ganttProperties, "multiLevelHierarchy", newLinkType.getId());
          }
        }
        if (issueLinkTypeManager.getIssueLinkTypesByName("finish-start [GANTT]").isEmpty()) {
            issueLinkTypeManager.createIssueLinkType("finish-start [GANTT]", "tbd. before", "tbd. after", "Gantt");
            System.out.println("created issue link type 'finish-start [GANTT]'");
          }
        if (issueLinkTypeManager.getIssueLinkTypesByName("finish-finish [GANTT]").isEmpty()) {
            issueLinkTypeManager.createIssueLinkType("finish-finish [GANTT]", "finishs with", "finishs with", "Gantt");
            System.out.println("created issue link type 'finish-finish [GANTT]'");
          }
        if (issueLinkTypeManager.getIssueLinkTypesByName("start-finish [GANTT]").isEmpty()) {
            issueLinkTypeManager.createIssueLinkType("start-finish [GANTT]", "earliest end is start of", "start is earliest end of", "Gantt");
            System.out.println("created issue link type 'start-finish [GANTT]'");
          }
        if (issueLinkTypeManager.getIssueLinkTypesByName("start-start [GANTT]").isEmpty()) {
            issueLinkTypeManager.createIssueLinkType("start-start [GANTT]", "starts with", "starts with", "Gantt");
            System.out.println("created issue link type 'start-start [GANTT]'");
          }
        if (ganttProperties != null) {
            // The four dependency ids follow the same rule as above: dependencyID takes
            // finish-start, and the FF, SS and SF keys take finish-finish, start-start and
            // start-finish.
            if (ganttProperties.getLong("dependencyID") == 0) {
                IssueLinkType newLinkType = null;
                for(IssueLinkType linkType : issueLinkTypeManager.getIssueLinkTypesByName("finish-start [GANTT]")) {
                    if (linkType.getStyle().equals("Gantt")) {
                    	newLinkType = linkType;
                    	break;
                    }
                }
                if (newLinkType != null) {
                    Utils.setPropertyLong(ganttProperties, "dependencyID", newLinkType.getId());
                }
            }
            if (ganttProperties.getLong("dependencyID_FF") == 0) {
                IssueLinkType newLinkType = null;
                for(IssueLinkType linkType : issueLinkTypeManager.getIssueLinkTypesByName("finish-finish [GANTT]")) {
                    if (linkType.getStyle().equals("Gantt")) {
                    	newLinkType = linkType;
                    	break;
                    }
                }
                if (newLinkType != null) {
                    Utils.setPropertyLong(ganttProperties, "dependencyID_FF", newLinkType.getId());
                }
            }
            if (ganttProperties.getLong("dependencyID_SS") == 0) {
                IssueLinkType newLinkType = null;
                for(IssueLinkType linkType : issueLinkTypeManager.getIssueLinkTypesByName("start-start [GANTT]")) {
                    if (linkType.getStyle().equals("Gantt")) {
                    	newLinkType = linkType;
                    	break;
                    }
                }
                if (newLinkType != null) {
                    Utils.setPropertyLong(ganttProperties, "dependencyID_SS", newLinkType.getId());
                }
            }
            if (ganttProperties.getLong("dependencyID_SF") == 0) {
                IssueLinkType newLinkType = null;
                for(IssueLinkType linkType : issueLinkTypeManager.getIssueLinkTypesByName("start-finish [GANTT]")) {
                    if (linkType.getStyle().equals("Gantt")) {
                    	newLinkType = linkType;
                    	break;
                    }
                }
                if (newLinkType != null) {
                    Utils.setPropertyLong(ganttProperties, "dependencyID_SF", newLinkType.getId());
                }
            }
        }
    }

    public static void createCustomfields(CustomFieldManager customFieldManager) {
        // Field ids are kept as strings in the global Gantt property set, under keys equal to the
        // field names.
        PropertySet ganttProperties = Utils.loadGanttPropertySet();

        if (ganttProperties != null) {
            CustomField cf;
            String fieldId = ganttProperties.getString("Planned Start");

            // A field is set up again when the stored id is null or empty, or when it names a
            // field that no longer exists; createCustomfield returns any existing field of the
            // same name, so an existing "Planned Start" field is adopted rather than duplicated.
            if(fieldId == null || "".equals(fieldId) || customFieldManager.getCustomFieldObject(fieldId) == null) {
                cf = createCustomfield(customFieldManager, "Planned Start", "Planned start date and time for this issue [GANTT]", "com.atlassian.jira.plugin.system.customfieldtypes:datetime");
                // A null result leaves the stored id as it was, so the next run retries.
                if (cf != null) {
                    Utils.setPropertyString(ganttProperties, "Planned Start", cf.getId());
                    System.out.println("configure customfield '" + "Planned Start" + "' (" + cf.getId() + ") to be used as planned start datetime within Gantt-Charts");
                }
            }
            fieldId = ganttProperties.getString("Planned End");
            if(fieldId == null || "".equals(fieldId) || customFieldManager.getCustomFieldObject(fieldId) == null) {
                cf = createCustomfield(customFieldManager, "Planned End", "Planned end date and time for this issue [GANTT]", "com.atlassian.jira.plugin.system.customfieldtypes:datetime");
                if (cf != null) {
                    Utils.setPropertyString(ganttProperties, "Planned End", cf.getId());
                    System.out.println("configure customfield '" + "Planned End" + "' (" + cf.getId() + ") to be used as planned end datetime within Gantt-Charts");
                }
            }
        } else {
            // Nothing is created without the property set, since no id could be recorded.
            System.err.println("ganttProperties are not available, yet");
        }
    }

	public static CustomField createCustomfield(CustomFieldManager customFieldManager,
                                                String name, String description, String type) {
        // A field with this name, if any exists, is returned unchanged, whatever its type.
        CustomField cf = getFirstFieldOfCollection(name);
        ManagedConfigurationItemService managedConfigurationItemService = null;

        try {
          // If the service cannot be obtained it stays null; the field is then still created, but
          // it is neither locked nor reported by the success message.
          managedConfigurationItemService = ComponentAccessor.getComponent(ManagedConfigurationItemService.class);
        } catch  (Exception ex) {
          // do nothing when not available
        }

        if (cf == null) {
            log.info("creating new custom field '" + name + "' of type " + type);
            // The type is looked up by its full key, and an unknown key yields null and no field.
            CustomFieldType<Date, Date> cfType = customFieldManager.getCustomFieldType(type);
            if (cfType != null) {
                // The first searcher registered for the type is used.
                CustomFieldSearcher cfSearcher = customFieldManager.getCustomFieldSearchers(cfType).get(0);
                if (cfSearcher != null) {
                    try {
                        // A list holding only null is the form Jira's createCustomField takes for
                        // all issue types, and the global context applies the field to all
                        // projects.
                        List<IssueType> allIssueTypes = Collections.singletonList(null);
                        cf = customFieldManager.createCustomField(name, description, cfType, cfSearcher, Lists.<JiraContextNode>newArrayList(GlobalIssueContext.getInstance()), allIssueTypes);
                        if (managedConfigurationItemService != null) {
                          ManagedConfigurationItem managedField = managedConfigurationItemService.getManagedCustomField(cf);

                          if (managedField != null) {
                            // The new field is marked as managed with SYS_ADMIN access, so only
                            // system administrators may change its configuration in Jira.
                            ManagedConfigurationItemBuilder builder = ManagedConfigurationItemBuilder.builder(managedField);

                            builder.setManaged(true);
                            builder.setConfigurationItemAccessLevel(ConfigurationItemAccessLevel.SYS_ADMIN);
                            managedField = builder.build();
                            managedConfigurationItemService.updateManagedConfigurationItem(managedField);
                            System.out.println("created custom field '" + name + "' of type '" + type + "'\n");
                          }
                        }
                    } catch (GenericEntityException e) {
                        // On failure cf stays null, which tells createCustomfields to store no id.
                        log.error("Cannot create customfield! Please analyse the following stack trace:");
                        e.printStackTrace();
                    }
                } else
                    System.err.println("necessary customfield searcher cannot be found, yet");
            } else
                System.err.println("necessary customfield type '" + type + "' cannot be found, yet");
        } else
            log.info("Gantt-specific customfield '" + name + "' (" + cf.getId() + ") already specified.");
        return cf;
    }

    public static CustomField getFirstFieldOfCollection(String name) {
    	// This asks ComponentAccessor's manager, not the one passed to createCustomfield, and
    	// returns the first match in iteration order, or null when no field has the name.
    	Collection<CustomField> fieldList =  ComponentAccessor.getCustomFieldManager().getCustomFieldObjectsByName(name);
    	Iterator<CustomField> iter = fieldList.iterator();

        if (!fieldList.isEmpty() && iter.hasNext()) {
            return iter.next();
        } else
            return null;
    }
}
