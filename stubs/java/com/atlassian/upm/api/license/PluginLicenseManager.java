// Stand-in for the UPM API (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

/** The stand-in has no license store: no plug-in license is ever stored. */
public class PluginLicenseManager {
    public Option<PluginLicense> getLicense() {
        return Option.none();
    }
}
