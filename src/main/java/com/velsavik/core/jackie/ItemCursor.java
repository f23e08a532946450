/*
 * Cache key for one item. Two cursors are equal only when both id and type match, so items of
 * different classes with equal ids stay separate.
 */
package com.velsavik.core.jackie;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(of = {"mId", "mType"})
public class ItemCursor {
    private Object mId;
    private Type mType;

    public ItemCursor(DataItem item) {
        // Uses the runtime class, so an instance of a subclass gets a key different from that of
        // its parent class.
        this(item.getId(), item.getClass());
    }

    public ItemCursor(Object id, Type type) {
        mId = id;

        mType = type;
    }

    // Builds one cursor per item, in list order.
    public static <E extends DataItem> List<ItemCursor> fromItems(List<E> items) {
        List<ItemCursor> cursors = new ArrayList<>(items.size());
        for (E item : items) {
            cursors.add(new ItemCursor(item));
        }

        return cursors;
    }
}
