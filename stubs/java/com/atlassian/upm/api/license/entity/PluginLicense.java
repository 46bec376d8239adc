// Stand-in for the UPM API (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.upm.api.license.entity;

import com.atlassian.upm.api.util.Option;

public interface PluginLicense {
    /** Why the stored license is not valid, if it is not. */
    Option<LicenseError> getError();
}
