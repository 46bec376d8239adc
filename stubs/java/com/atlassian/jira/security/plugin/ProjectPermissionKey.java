// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.security.plugin;

/** A project permission; the plug-in asks only for ProjectPermissions.ADMINISTER_PROJECTS. */
public class ProjectPermissionKey {
}
