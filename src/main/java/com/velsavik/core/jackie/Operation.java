/*
 * Two enums name the kinds of change events, one set for whole lists and one for single items.
 */
package com.velsavik.core.jackie;

public class Operation {

    public enum List {
        SUBSCRIBED,
        UPDATED,
        UNSUBSCRIBED,
        APPENDED,
        REMOVED,
        DESTROYED,
    }
    
    public enum Item {
        SUBSCRIBED,
        UNSUBSCRIBED,
        UPDATED,
        DESTROYED,
    }
}
