/*
 * Mutable event record holding a name, an attribute map and a context; the attribute map is copied
 * shallowly on both set and get.
 */
package com.tordenix.rum.android.sdk.event;

import java.util.HashMap;
import java.util.Map;

public class EventData {

    public String name;
    public Map<String, Object> attributes;
    public EventContextInfo context;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Callers get their own map, so editing it does not change this record, though the values
     * inside are shared.
     */
    public Map<String, Object> getAttributes() {
        if (attributes == null) {
            return null;
        }
        return new HashMap<>(attributes);
    }

    public String getName() {
        return name;
    }

    public EventContextInfo getContext() {
        return context;
    }

    public void setContext(EventContextInfo context) {
        this.context = context;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = (attributes == null) ? null : new HashMap<>(attributes);
    }
}
