/*
 * Carries one property set's Gantt settings as the response body of the configuration GET handler,
 * serialized by JAXB straight from its fields. ConfigRestResource fills it through the setters.
 * Each field name is also a JSON key the PUT handler accepts, so a client can read the object,
 * change values and send the same keys back. The boxed types allow null, and the String settings
 * are null when nothing is stored for them.
 */
package de.gardelia.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * XmlAccessType.FIELD makes JAXB read the private fields directly, so the getters and setters
 * serve Java callers only, and renaming a field renames its serialized element.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public final class GanttConfiguration {
    /**
     * enabled mirrors the stored admin.all.projects flag, and enabledOnIssue mirrors its own flag
     * of the same name. Each is true only when the stored text is exactly "true".
     */
    @XmlElement private Boolean enabled;
    @XmlElement private Boolean enabledOnIssue;
    /**
     * Stored under Planned Start, Planned End, Due, progress and BarText, and carried as text
     * without parsing.
     */
    @XmlElement private String plannedStart;
    @XmlElement private String plannedEnd;
    @XmlElement private String due;
    @XmlElement private String progress;
    @XmlElement private String barText;
    /**
     * Stored as longs under dependencyID, dependencyID_FF, dependencyID_SS, dependencyID_SF and
     * multiLevelHierarchy. The PUT handler parses them with Long.parseLong, so they arrive as
     * whole numbers.
     */
    @XmlElement private Long linkFS;
    @XmlElement private Long linkFF;
    @XmlElement private Long linkSS;
    @XmlElement private Long linkSF;
    @XmlElement private Long linkHierarchy;

    /**
     * Six colour groups numbered 0 to 5, each stored as a string under its own field name.
     */
    @XmlElement private String colorGroup0;
    @XmlElement private String colorGroup1;
    @XmlElement private String colorGroup2;
    @XmlElement private String colorGroup3;
    @XmlElement private String colorGroup4;
    @XmlElement private String colorGroup5;

    /**
     * Stored as strings under the same names; the PUT handler writes them with setString.
     */
    @XmlElement private String colorWeekends;
    @XmlElement private String colorToday;

    /**
     * Kept in a text-typed property rather than a string one, like holidaysExcludes,
     * holidaysIncludes and holidays below. GET and PUT must use the same type for a key.
     */
    @XmlElement private String calendars;

    @XmlElement private String holidaysExcludes;
    @XmlElement private String holidaysIncludes;
    /**
     * Range bounds stored as longs and parsed with Long.parseLong on PUT.
     */
    @XmlElement private Long holidaysFrom;
    @XmlElement private Long holidaysTo;
    @XmlElement private String holidays;
    /**
     * Unlike the holiday lists, workingDays is a string property.
     */
    @XmlElement private String workingDays;

    public String getBarText() {
        return barText;
    }

    public void setBarText(String barText) {
        this.barText = barText;
    }

    public String getColorGroup0() {
        return colorGroup0;
    }

    public void setColorGroup0(String colorGroup0) {
        this.colorGroup0 = colorGroup0;
    }

    public String getColorGroup1() {
        return colorGroup1;
    }

    public void setColorGroup1(String colorGroup1) {
        this.colorGroup1 = colorGroup1;
    }

    public String getColorGroup2() {
        return colorGroup2;
    }

    public void setColorGroup2(String colorGroup2) {
        this.colorGroup2 = colorGroup2;
    }

    public String getColorGroup3() {
        return colorGroup3;
    }

    public void setColorGroup3(String colorGroup3) {
        this.colorGroup3 = colorGroup3;
    }

    public String getColorGroup4() {
        return colorGroup4;
    }

    public void setColorGroup4(String colorGroup4) {
        this.colorGroup4 = colorGroup4;
    }

    public String getColorGroup5() {
        return colorGroup5;
    }

    public void setColorGroup5(String colorGroup5) {
        this.colorGroup5 = colorGroup5;
    }

    public String getColorWeekends() {
        return colorWeekends;
    }

    public void setColorWeekends(String colorWeekends) {
        this.colorWeekends = colorWeekends;
    }

    public String getColorToday() {
        return colorToday;
    }

    public void setColorToday(String colorToday) {
        this.colorToday = colorToday;
    }

    public String getWorkingDays() {
        return workingDays;
    }

    public void setWorkingDays(String workingDays) {
        this.workingDays = workingDays;
    }

    public String getCalendars() {
        return calendars;
    }

    public void setCalendars(String calendars) {
        this.calendars = calendars;
    }

    public String getHolidaysExcludes() {
        return holidaysExcludes;
    }

    public void setHolidaysExcludes(String holidaysExcludes) {
        this.holidaysExcludes = holidaysExcludes;
    }

    public String getHolidaysIncludes() {
        return holidaysIncludes;
    }

    public void setHolidaysIncludes(String holidaysIncludes) {
        this.holidaysIncludes = holidaysIncludes;
    }

    public Long getHolidaysFrom() {
        return holidaysFrom;
    }

    public void setHolidaysFrom(Long holidaysFrom) {
        this.holidaysFrom = holidaysFrom;
    }

    public Long getHolidaysTo() {
        return holidaysTo;
    }

    public void setHolidaysTo(Long holidaysTo) {
        this.holidaysTo = holidaysTo;
    }

    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Takes a boxed Boolean, but ConfigRestResource passes the result of an equals test, so the
     * value set there is never null.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getEnabledOnIssue() {
        return enabledOnIssue;
    }

    public void setEnabledOnIssue(Boolean enabledOnIssue) {
        this.enabledOnIssue = enabledOnIssue;
    }

    public String getPlannedStart() {
        return plannedStart;
    }

    public void setPlannedStart(String plannedStart) {
        this.plannedStart = plannedStart;
    }

    public String getPlannedEnd() {
        return plannedEnd;
    }

    public void setPlannedEnd(String plannedEnd) {
        this.plannedEnd = plannedEnd;
    }

    public String getDue() {
        return due;
    }

    public void setDue(String due) {
        this.due = due;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public Long getLinkFS() {
        return linkFS;
    }

    public void setLinkFS(Long linkFS) {
        this.linkFS = linkFS;
    }

    public Long getLinkFF() {
        return linkFF;
    }

    public void setLinkFF(Long linkFF) {
        this.linkFF = linkFF;
    }

    public Long getLinkSS() {
        return linkSS;
    }

    public void setLinkSS(Long linkSS) {
        this.linkSS = linkSS;
    }

    public Long getLinkSF() {
        return linkSF;
    }

    public void setLinkSF(Long linkSF) {
        this.linkSF = linkSF;
    }

    public Long getLinkHierarchy() {
        return linkHierarchy;
    }

    public void setLinkHierarchy(Long linkHierarchy) {
        this.linkHierarchy = linkHierarchy;
    }
}
