// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.issue.link;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class IssueLinkTypeManager {
    private final List<IssueLinkType> linkTypes = new ArrayList<>();

    public void createIssueLinkType(String name, String outward, String inward, String style) {
        linkTypes.add(new IssueLinkType(10000L + linkTypes.size(), name, outward, inward, style));
    }

    public Collection<IssueLinkType> getIssueLinkTypesByName(String name) {
        return linkTypes.stream().filter(t -> t.getName().equals(name)).collect(Collectors.toList());
    }
}
