// Stand-in for Jira's database-backed "ofbiz" property sets (stubs/), written for the Gantt plug-in; not Jira's code.
package jirahost;

import com.opensymphony.module.propertyset.memory.MemoryPropertySet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * propertyset.xml maps "ofbiz" to this class: a MemoryPropertySet whose entries live in one store
 * per entity name and id, so every set asked for the same entity sees the same values.
 */
public class OfBizPropertySet extends MemoryPropertySet {
    private static final Map<String, HashMap<Object, Object>> STORES = new ConcurrentHashMap<>();
    private HashMap<Object, Object> store;

    @Override
    @SuppressWarnings("rawtypes")
    public void init(Map config, Map args) {
        super.init(config, args);
        store = STORES.computeIfAbsent(args.get("entityName") + "/" + args.get("entityId"), entity -> new HashMap<>());
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected HashMap getMap() {
        return store;
    }

    /** Forgets every stored set, as for a new Jira. */
    public static void clear() {
        STORES.clear();
    }
}
