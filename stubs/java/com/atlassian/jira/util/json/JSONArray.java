// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.util.json;

public class JSONArray {
    final org.json.JSONArray json;

    public JSONArray() {
        this(new org.json.JSONArray());
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public JSONArray put(Object value) {
        json.put(value);
        return this;
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) throws JSONException {
        return JSONException.call(() -> json.get(index));
    }
}
