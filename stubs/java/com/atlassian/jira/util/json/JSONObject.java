// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.util.json;

import java.util.Iterator;

public class JSONObject {
    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String source) throws JSONException {
        json = JSONException.call(() -> new org.json.JSONObject(source));
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public Object get(String key) throws JSONException {
        return JSONException.call(() -> json.get(key));
    }

    public boolean getBoolean(String key) throws JSONException {
        return JSONException.call(() -> json.getBoolean(key));
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        return new JSONArray(JSONException.call(() -> json.getJSONArray(key)));
    }

    public JSONObject put(String key, Object value) throws JSONException {
        Object plain = value instanceof JSONObject ? ((JSONObject) value).json : value instanceof JSONArray ? ((JSONArray) value).json : value;
        JSONException.call(() -> json.put(key, plain));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
