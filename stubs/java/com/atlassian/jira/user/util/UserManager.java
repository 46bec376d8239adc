// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserManager {
    private final Map<String, ApplicationUser> users = new LinkedHashMap<>();

    public void addUser(ApplicationUser user) {
        users.put(user.getKey(), user);
    }

    public Collection<ApplicationUser> getAllUsers() {
        return new ArrayList<>(users.values());
    }

    public ApplicationUser getUserByName(String name) {
        return users.get(name);
    }

    /** A key that names no user still gets an (inactive) user object with that key. */
    public ApplicationUser getUserByKeyEvenWhenUnknown(String key) {
        if (key == null) {
            return null;
        }
        ApplicationUser user = users.get(key);
        return user != null ? user : new ApplicationUser(key, key, false, false, false, null, null);
    }
}
