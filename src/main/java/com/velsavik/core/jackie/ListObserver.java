package com.velsavik.core.jackie;

import java.util.List;

/**
 * The class to observe an entire list.
 *
 * Your list will contain a new instance in each call.
 */
public abstract class ListObserver<E extends DataItem> {
    /**
     * All callbacks are no-ops by default, so override only those you need.
     */
    public void onNext(List<E> list, List<E> insertedItems, List<E> removedItems) {
    }

    /**
     * Invoked with false when the observer has been unsubscribed and with true when the list
     * has been removed via {@link Jackie#removeList(Object)}.
     *
     * @param destroyed
     */
    public void onComplete(boolean destroyed) {
    }

    /**
     * items is the list after removal. For a list remove, removedItems holds the requested items,
     * whether found or not.
     */
    public void onItemsRemoved(List<E> items, List<E> removedItems) {
    }

    public void onItemsAppended(List<E> items, List<E> appendedItems) {
    }

    public void onItemsInserted(List<E> items, List<E> insertedItems, int index) {
    }
}
