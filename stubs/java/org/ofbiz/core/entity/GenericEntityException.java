// Stand-in for the entity engine's exception in Jira's API (stubs/), written for the Gantt plug-in; not Jira's code.
package org.ofbiz.core.entity;

public class GenericEntityException extends Exception {
    public GenericEntityException(String message) {
        super(message);
    }
}
