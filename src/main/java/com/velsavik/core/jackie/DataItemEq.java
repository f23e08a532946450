/*
 * ListHelper wraps items before comparing lists and unwraps them afterwards. Each wrapper keeps
 * the original item, so unwrap returns that same instance. The list forms of wrap and unwrap keep
 * the input order. A null list passed to either list form throws NullPointerException.
 */
package com.velsavik.core.jackie;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;

// Wraps a DataItem so that equality is based on the item's id only.
@EqualsAndHashCode(of = "mId")
public class DataItemEq {
    private DataItem mDataItem;
    private Object mId;

    public DataItemEq(DataItem item) {
        mDataItem = item;
        // The id is read only once, here, so a later change to the item's id does not change this
        // wrapper's equality. A null item throws here.
        mId = item.getId();
    }

    public static DataItemEq wrap(DataItem item) {
        return new DataItemEq(item);
    }

    public static List<DataItemEq> wrap(List<DataItem> items) {
        List<DataItemEq> wrappedItems = new ArrayList<>(items.size());
        for (DataItem item : items) {
            wrappedItems.add(wrap(item));
        }
        return wrappedItems;
    }

    public static DataItem unwrap(DataItemEq item) {
        return item.mDataItem;
    }

    public static List<DataItem> unwrap(List<DataItemEq> items) {
        List<DataItem> unwrappedItems = new ArrayList<>(items.size());
        for (DataItemEq item : items) {
            unwrappedItems.add(unwrap(item));
        }
        return unwrappedItems;
    }
}
