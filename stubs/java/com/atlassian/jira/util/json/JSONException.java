// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.util.json;

import java.util.function.Supplier;

/** A checked exception, as in Jira; the JSON work is handed on to org.json. */
public class JSONException extends Exception {
    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    static <T> T call(Supplier<T> json) throws JSONException {
        try {
            return json.get();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }
}
