// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.bc.project.property;

import com.atlassian.jira.entity.property.EntityProperty;
import com.atlassian.jira.entity.property.EntityPropertyService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

import java.util.HashMap;
import java.util.Map;

/** Keeps JSON values per project and property key. */
public class ProjectPropertyService implements EntityPropertyService {
    private final ProjectManager projectManager;
    private final Map<String, String> values = new HashMap<>();

    public ProjectPropertyService(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    /**
     * This stub checks only a logged-in user, the project's existence and JSON syntax, whereas
     * Jira's service also checks the user's permission on the project and the lengths of key and
     * value.
     */
    public SetPropertyValidationResult validateSetProperty(ApplicationUser user, Long projectId, PropertyInput input) {
        ErrorCollection errors = new ErrorCollection();
        if (user == null) {
            errors.addErrorMessage("You must be logged in to set a project property.");
        }
        if (projectManager.getProjectObj(projectId) == null) {
            errors.addErrorMessage("No project with id " + projectId + ".");
        }
        try {
            new org.json.JSONTokener(input.getPropertyValue()).nextValue();
        } catch (org.json.JSONException e) {
            errors.addErrorMessage("The property value is not valid JSON: " + e.getMessage());
        }
        return new SetPropertyValidationResult(errors, projectId, input);
    }

    public void setProperty(ApplicationUser user, SetPropertyValidationResult result) {
        if (result.isValid()) {
            values.put(result.getEntityId() + "/" + result.getPropertyInput().getPropertyKey(), result.getPropertyInput().getPropertyValue());
        }
    }

    public PropertyResult getProperty(ApplicationUser user, String projectKey, String propertyKey) {
        Project project = projectManager.getProjectObjByKey(projectKey);
        String value = project == null ? null : values.get(project.getId() + "/" + propertyKey);
        return new PropertyResult(value == null ? null : new EntityProperty(value));
    }
}
