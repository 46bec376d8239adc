/*
 * Describes a component by its name, base URL and licensing state.
 */
package de.gardelia.api;

public interface GanttChartComponent {
    String getName();
    String getBaseUrl();
    Boolean isLicensed();
}
