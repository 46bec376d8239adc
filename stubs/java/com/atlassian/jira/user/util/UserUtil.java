// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;
import java.util.stream.Collectors;

public class UserUtil {
    private final UserManager userManager;

    public UserUtil(UserManager userManager) {
        this.userManager = userManager;
    }

    public Collection<ApplicationUser> getJiraSystemAdministrators() {
        return userManager.getAllUsers().stream().filter(u -> u.systemAdmin && u.isActive()).collect(Collectors.toList());
    }
}
