// Stand-in for the SAL API (stubs/), written for the Gantt plug-in to build and run without Jira; not its code.
package com.atlassian.sal.api.auth;

import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.UrlMode;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class LoginUriProvider {
    private final ApplicationProperties applicationProperties;

    public LoginUriProvider(ApplicationProperties applicationProperties) {
        this.applicationProperties = applicationProperties;
    }

    /** The login page, which sends the user on to returnUri. */
    public URI getLoginUri(URI returnUri) {
        return URI.create(applicationProperties.getBaseUrl(UrlMode.RELATIVE) + "/login.jsp?os_destination="
                + URLEncoder.encode(returnUri.toString(), StandardCharsets.UTF_8));
    }
}
