// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.issue.link;

public class IssueLinkType {
    private final Long id;
    private final String name;
    private final String outward;
    private final String inward;
    private final String style;

    public IssueLinkType(Long id, String name, String outward, String inward, String style) {
        this.id = id;
        this.name = name;
        this.outward = outward;
        this.inward = inward;
        this.style = style;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }
}
