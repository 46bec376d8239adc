/*
 * Holds shared, immutable values for the Gantt add-on: chart colours, the length of one day in
 * milliseconds, the names, descriptions and type keys of the custom fields and issue link types it
 * works with, and the keys under which settings are stored. It also holds an HTML help text on
 * automatic re-scheduling. Every member is public static final and there is no behaviour, so other
 * classes read the values directly. Utils uses PROPERTIES_VERSION as the entity id of the Gantt
 * settings. Changing a string here changes the name or key that every user of that constant works
 * with.
 */
package de.gardelia.common;

import java.awt.Color;

public class GanttConst {

	/**
	 * Each colour is built from red, green and blue components in the range 0 to 255. The field
	 * names give each colour's role in the chart.
	 */
	public final static Color lightYellow = new Color(253, 253, 210);
	public final static Color today = new Color(185, 185, 252);
	public final static Color lightGray = new Color(242, 242, 242);
	public final static Color middleGray = new Color(225, 225, 225);
	public final static Color gray = new Color(178, 178, 178);
	public final static Color workingDay = new Color(204,255,204);
	public final static Color nonworkingDay = new Color(255,204,204);
	public final static Color myNonworkingDay = new Color(255,230,230);

	/**
	 * 24 * 3600 is computed as an int (86,400) and then widened by the long literal 1000L, giving
	 * 86,400,000 milliseconds with no int overflow. The result is boxed into a Long, so comparing
	 * it with == compares references, not values.
	 */
	public final static Long ONE_DAY = 24 * 3600 * 1000L;
	/**
	 * This is a boxed Boolean fixed to false. It is a constant here, not a setting read from
	 * storage.
	 */
	public final static Boolean doNotSendNotificationMail = false;

	/**
	 * A custom field is described by a display name, an optional description and a type key. The
	 * type keys take Jira's "pluginKey:moduleKey" form, and CF_BAR_TYPE names this add-on's own
	 * bar field.
	 */
	public final static String CF_BAR = "Gantt Chart";
	public final static String CF_BAR_DESC = "Display a Gantt-Bar for each issue within JIRAs native Issue Search Result and on issue page [GANTT]";
	public final static String CF_BAR_TYPE = "de.gardelia.jira.plugins.gantt:gantt-bar";

	/**
	 * Due and BarText are given only as names, with no description or type key.
	 */
	public final static String CF_DUE = "Due";
	public final static String CF_BARTEXT = "BarText";

	public final static String CF_STARTDATE = "Planned Start";
	public final static String CF_STARTDATE_DESC = "Planned start date and time for this issue [GANTT]";
	/**
	 * Both planning date fields use Jira's built-in date-time custom field type, so each holds a
	 * date together with a time of day.
	 */
	public final static String CF_STARTDATE_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:datetime";

	public final static String CF_ENDDATE = "Planned End";
	public final static String CF_ENDDATE_DESC = "Planned end date and time for this issue [GANTT]";
	public final static String CF_ENDDATE_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:datetime";

	public final static String CF_SPRINT = "Sprint";
	/**
	 * Sprint and Rank are field types from another agile add-on; only their names and type keys
	 * are kept here.
	 */
	public final static String CF_SPRINT_TYPE = "com.pyxis.greenhopper.jira:gh-sprint";
	
	public final static String CF_RANK = "Rank";
	public final static String CF_RANK_TYPE = "com.pyxis.greenhopper.jira:gh-global-rank";

	/**
	 * The help text below ties "Manual re-scheduling" to the per-issue checkbox that exempts an
	 * issue from automatic re-scheduling.
	 */
	public final static String OP_MILESTONE = "Milestone";
	public final static String OP_NO_RESCHEDULING = "Manual re-scheduling";
	
	/**
	 * Each issue link type is described by a key, a name, the outbound and inbound wording, and a
	 * style. The finish-start key is the base: the other dependency keys append a suffix to it,
	 * giving for example "dependencyID_FF".
	 */
	public final static String LT_KEY = "dependencyID";
	public final static String LT_NAME = "finish-start [GANTT]";
	public final static String LT_OUTBOUND = "tbd. after";
	public final static String LT_INBOUND = "tbd. before";
	public final static String LT_STYLE = "Gantt";

	public final static String LT_KEY_FF = LT_KEY + "_FF";
	public final static String LT_NAME_FF = "finish-finish [GANTT]";
	/**
	 * For finish-finish, the outbound and inbound wording are the same string, because the
	 * relation reads alike in both directions.
	 */
	public final static String LT_OUTBOUND_FF = "finishs with";
	public final static String LT_INBOUND_FF = "finishs with";
	public final static String LT_STYLE_FF = "Gantt";

	public final static String LT_KEY_SF = LT_KEY + "_SF";
	public final static String LT_NAME_SF = "start-finish [GANTT]";
	/**
	 * Start-finish is not symmetric, so its two directions get different wording.
	 */
	public final static String LT_OUTBOUND_SF = "start is earliest end of";
	public final static String LT_INBOUND_SF = "earliest end is start of";
	public final static String LT_STYLE_SF = "Gantt";

	public final static String LT_KEY_SS = LT_KEY + "_SS";
	public final static String LT_NAME_SS = "start-start [GANTT]";
	public final static String LT_OUTBOUND_SS = "starts with";
	/**
	 * As with finish-finish, start-start uses identical wording in both directions.
	 */
	public final static String LT_INBOUND_SS = "starts with";
	public final static String LT_STYLE_SS = "Gantt";

	/**
	 * The hierarchy link type has its own key rather than one derived from LT_KEY. It relates a
	 * parent task to its subtasks across several levels.
	 */
	public final static String LT_KEY_HIERARCHY = "multiLevelHierarchy";
	public final static String LT_NAME_HIERARCHY = "multi-level hierarchy [GANTT]";
	public final static String LT_OUTBOUND_HIERARCHY = "is parent task of";
	public final static String LT_INBOUND_HIERARCHY = "is subtask of";
	public final static String LT_STYLE_HIERARCHY = "Gantt";

	/**
	 * These are short names used as keys and identifiers. GANTT_CHART matches the name of the
	 * project tab panel mentioned in the help text.
	 */
	public final static String PROJECTS = "projects";
	public final static String GANTT_CHART = "Gantt-Chart";
	public final static String DIMENSIONS = "dim";
	public final static String APPLICATIONS = "applications";
	public final static String PROCESS = "processes";
	public final static String PRODUCT = "products";
	public final static String SEQUENCE = "sequence";

	/**
	 * These keys name settings. The help text describes velocity as a percentage that defaults to
	 * 100.
	 */
	public final static String PROPERTY_PROGRESS = "progress";
	public final static String PROPERTY_VELOCITY = "velocity";
	public final static String PROPERTY_DATEFORMAT = "dateformat";
	public final static String PROPERTY_DEFAULT_JQL = "defaultJQL";
	public final static String PROPERTY_LAB = "lab";
	public final static String PROPERTY_LISTENER = "listener";
	public final static String PROPERTY_NOAUDIT = "noHistory";
	public final static String PROPERTY_RESCHEDULE = "reschedule";
	/**
	 * These two keys name the methods for recalculating the planned end date: from the original
	 * estimation, or from work logged plus remaining estimation. The help text calls the second
	 * one option #2.
	 */
	public final static String PROPERTY_RESCHEDULE_VIA_ORIGINAL_ESTIMATION = "originalEstimation";
	public final static String PROPERTY_RESCHEDULE_VIA_WORK_LOGGED_AND_REMAINING_ESTIMATION = "loggedPlusRemaining";

	/**
	 * The keys with the "admin." prefix hold administration settings, such as which weekdays count
	 * as weekend days and the colour used to show them.
	 */
	public final static String PROPERTY_WEEKENDDAYS = "admin.weekenddays";
	public final static String PROPERTY_WEEKENDDAY_COLOR = "admin.weekendday.color";
	public final static String PROPERTY_ALL_PROJECTS = "admin.all.projects";
	public final static String PROPERTY_AUTO_UPDATE_SCREENS = "admin.update.screens";
	public final static String PROPERTY_ADMIN_GROUP = "admin.group";
	public final static String PROPERTY_ADMIN_ROLE = "admin.projectrole";
	public final static String PROPERTY_LINK_COUNT = "link.count";
	public final static String PROPERTY_LINK_ITEM = "link.item.";
	public final static String PROPERTY_STRUCTURE = "structure";
	public final static String PROPERTY_PROJECT_STORYPOINT_EQUIVALENT = "storypoint.equivalent";
	public final static String PROPERTY_STARTDAILYWORK = "start.working";
	public final static String PROPERTY_ENDDAILYWORK = "end.working";
	public final static String PROPERTY_LAST_WORKLOG = "worklog.lastUpdate";

	/**
	 * This is not a setting key. Utils.loadGanttPropertySet passes this number as the entity id of
	 * the property set that holds the Gantt settings, so a different number selects a different
	 * set.
	 */
	public final static Long PROPERTIES_VERSION = 4480L;
	public final static String PROPERTY_PROJECT_START_DATE = "project.start.date";
	public final static String PROPERTY_PROJECT_END_DATE = "project.end.date";

	/**
	 * This HTML help text, written with b, br, ul, li and a tags, explains re-scheduling on issue
	 * creation, update and first work logging, and also explains the velocity setting. Worked
	 * example: a velocity of 75 gives a factor of 100/75 ≈ 1.333, so a 3-day estimate is stretched
	 * to 4 working days.
	 */
	public final static String LISTENER_DESCRIPTION =
			"Automatic re-scheduling of planning dates: you <b>must</b> have enabled JIRA time-tracking!<br><br>" +
			"<b>Issue Creation</b><br>" +
			"<ul><li>having set due date and original estimation: the due date will be copied to the planned end date and the planned start date " +
			"will be calculated as due date, adjusted to the prior working day in case of non-working day, minus originally estimated effort * velocity (see below).<br>" +
			"<li>having set planned start date and original estimation: the planned end date will be calculated, taking a duration of the original " +
			"estimation as working days into account from planned start date.<br>" +
			"<li>having set planned end date and original estimation: the planned start date will be calculated, taking non-working days into account<br>" +
			"<li>having set original estimation, only: the  planned start date will be set to today and the planned end date calculated as today plus " +
			"originally estimated effort * velocity (see below).<br>" +
			"<li>having installed and enabled Greenhopper: planned start and end date will be set to its sprint's start and end date</ul><br>" +
			"<b>Issue Update</b><br>" +
			"<ul><li>due date has been changed and no work logging has been done, the planned start and end date will be re-calculated as described above and all sub-issues as well as dependent issues will be re-scheduled keeping their duration in working days.<br>" +
			"<li>original estimation has been changed and planned start date is set, the planned end date will be re-calculated using the chosen method " +
			"above and all dependent issues re-scheduled if no work logging has been done for that issue (planning phase).<br>" +
			"<li>remaining estimation has been changed and configured method is option #2 (see above) and planned start date is set, the " +
			"planned end date will be re-calculated and all dependent issues re-scheduled.<br>" +
			"<li>planned start date has been changed manually; its sub-issues will be re-scheduled as well as all dependent issues and their sub-issues.<br>" +
			"<li>planned end date has been changed manually; all dependent issues and their sub-issues will be re-scheduled.<br>" +
			"<li>having installed and enabled Greenhopper and assigned a fix version/sprint: sets planned start and end date to the same as of the sprint. If this sprint has no start/end date set, delete both planning dates.</ul><br>" +
			"<b>Issue Rescheduling</b><br>" +
			"Re-scheduling as shifting planned start/end dates, keeping the duration in working days, for dependent issues as well as sub-issues will be performed, if:<br>" +
			"<ul><li>one of the recalculations/events are triggered, " +
			"<li>the feature 're-scheduling' has been enabled for their corresponding project (see 'Admin' panel on 'config' screen on the 'Gantt-Chart' project tab panel or within the project specific Gant settings)," +
			"<li>the individual issue's Gantt option custom field (checkbox) has not been set to manual re-scheduling," +
			"<li>the dependent issue (issue linkage) or sub-issue has not already been started (no work logging).</ul>" +
			"<br>Doing the first/initial work logging for an issue, the planning dates will be copied into their related baseline dates." +
			"<br>Issue dependency must be done by linking the related issues using the Gantt-Dependency type as configured on the Gantt-Admin-Panel (main JIRA-Administration screen). " +
			"You have to configure the dependency types and create dependencies between issues using the JIRA standard link feature or interactive linking on a Gantt-Chart.<br>" +
			
			"<br><b><a href='http://www.scrumalliance.org/articles/39-glossary-of-scrum-terms#1110'>Velocity Definition</a></b><br>" +
			"In Scrum, velocity is how much product backlog effort a team can handle in one sprint. " + 
			"This can be estimated by viewing previous sprints, assuming the team composition and sprint duration are kept constant. " +
			"It can also be established on a sprint-by-sprint basis, using commitment-based planning. " +
			"Once established, velocity can be used to plan projects and forecast release and product completion dates." +
			"<br> How can velocity computations be meaningful when backlog item estimates are intentionally rough? " +
			"The law of large numbers tends to average out the roughness of the estimates." + 
			
			"<br><br><b>Description</b><br>" + 
			"The value of velocity is a percentage with a default value of 100%. " +
			"If your team's velocity is generally slow, respectively over-estimate themselves, please adjust the parameter below." +
			"<br>For example: enter '75' als velocity, if your team finished an amount of 75% of the issues they have estimated within a time period. " +
			"Based on this velocity parameter, planned start dates will be calculated as planned end date minus original estimation " +
			"(duration of estimated effort taking weekends into account) multiplied by the velocity factor to stretch the timeline. " +
			"The velocity factor will be calculated internally as 100/velocity and is 1.333 in this example: 3 days effort needs 4 working days to be finished.<br>";

}
