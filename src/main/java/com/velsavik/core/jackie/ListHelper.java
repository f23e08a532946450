/*
 * Both lists are wrapped in DataItemEq and then subtracted with removeAll. Results keep the order
 * of the list they come from and hold the original items, not the wrappers.
 */
package com.velsavik.core.jackie;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to calculate the inserted and removed items between two lists, comparing the
 * items by their ids.
 */
public class ListHelper {
    /**
     * Inserted items come first, tagged APPENDED with their index in newList, then removed items
     * with their index in oldList. For old ids [1,2] and new ids [2,3], the result is 3 at index
     * 1, then 1 at index 0. indexOf uses the item's own equals, so with duplicates the first match
     * wins.
     */
    public static List<Diff> calculateDiffs(List<DataItem> oldList, List<DataItem> newList) {
        List<DataItem> insertedItems = calculateInsertedItems(oldList, newList);
        List<DataItem> removedItems = calculateRemovedItems(oldList, newList);

        List<Diff> diffs = new ArrayList<>(insertedItems.size() + removedItems.size());
        for (DataItem item : insertedItems) {
            int indexOfItem = newList.indexOf(item);
            diffs.add(new Diff(item, Operation.List.APPENDED, indexOfItem));
        }

        for (DataItem item : removedItems) {
            int indexOfItem = oldList.indexOf(item);
            diffs.add(new Diff(item, Operation.List.REMOVED, indexOfItem));
        }

        return diffs;
    }

    public static <E extends DataItem> List<E> calculateInsertedItems(List<E> oldList, List<E> newList) {
        // The raw List casts let a List<E> pass as List<DataItem>.
        List<DataItemEq> newItems = DataItemEq.wrap((List<DataItem>) (List) newList);
        List<DataItemEq> oldItems = DataItemEq.wrap((List<DataItem>) (List) oldList);

        List<DataItemEq> copyOfNewItems = new ArrayList<>(newItems);
        List<DataItemEq> copyOfOldItems = new ArrayList<>(oldItems);

        // removeAll drops every entry with a matching id, so duplicate ids are all kept or all
        // dropped.
        copyOfNewItems.removeAll(oldItems);
        copyOfOldItems.removeAll(newItems);

        return (List<E>) (List) DataItemEq.unwrap(copyOfNewItems);
    }

    public static <E extends DataItem> List<E> calculateRemovedItems(List<E> oldList, List<E> newList) {
        List<DataItemEq> newItems = DataItemEq.wrap((List<DataItem>) (List) newList);
        List<DataItemEq> oldItems = DataItemEq.wrap((List<DataItem>) (List) oldList);

        List<DataItemEq> copyOfNewItems = new ArrayList<>(newItems);
        List<DataItemEq> copyOfOldItems = new ArrayList<>(oldItems);

        copyOfNewItems.removeAll(oldItems);
        copyOfOldItems.removeAll(newItems);

        // Old entries whose id is absent from newList; the example above gives [1].
        return (List<E>) (List) DataItemEq.unwrap(copyOfOldItems);
    }
}
