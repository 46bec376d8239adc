// Stand-in for the UPM API (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.upm.api.license.entity;

public enum LicenseError {
    EXPIRED, TYPE_MISMATCH, USER_MISMATCH, VERSION_MISMATCH
}
