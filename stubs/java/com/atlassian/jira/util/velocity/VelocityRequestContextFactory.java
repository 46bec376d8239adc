// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.util.velocity;

import com.atlassian.jira.security.JiraAuthenticationContext;

import java.util.HashMap;
import java.util.Map;

public class VelocityRequestContextFactory {
    /** The starting parameters with the authentication context and its user added. */
    public Map<String, Object> getDefaultVelocityParams(Map<String, Object> startingParams, JiraAuthenticationContext authenticationContext) {
        Map<String, Object> params = new HashMap<>(startingParams);
        params.put("authcontext", authenticationContext);
        params.put("currentUser", authenticationContext.getLoggedInUser());
        return params;
    }
}
