package com.velsavik.core.jackie;

import java.util.Collections;

import lombok.AllArgsConstructor;

/**
 * The class describing the default API of when being subscribed or unsubscribed and observing something.
 * @param <T>
 */
@AllArgsConstructor
public class ItemObservation<T extends DataItem> {
    private ItemObserver<T> mItemObserver;
    private Jackie mJackie;

    /**
     * Via this method you tell the {@link Jackie} instance to subscribe the {@link #mItemObserver}.
     * It will provide the item and since it is part of the subscribe method you'll get the
     * {@link ItemObserver#onNext(DataItem)}
     * method as well. Hence you don't have to implement any other logic or something, but just
     * describe how you want to observe the item.
     *
     * @param item
     */
    public void to(T item) {
        // We can't handle null items, if the user tries to observer them, we simply can't subscribe
        // the item observer.
        if (item == null) {
            return;
        }

        // Cache the item in case it isn't cached yet.
        ItemCursor cursor = new ItemCursor(item);
        DataItem cachedItem = mJackie.getItem(cursor);
        // An already cached version is kept rather than replaced. The observer is still handed the
        // given item below, not the cached one.
        if (cachedItem == null) {
            mJackie.cacheItem(item);
        }

        // Add the item observer and notify it about the subscribing in case it was newly added.
        if (mJackie.addItemObserver(mItemObserver, cursor)) {
            // Only this observer is notified; others subscribed to the same item get nothing.
            mJackie.notifyItemObservers(Collections.singletonList(mItemObserver), item, Operation.Item.SUBSCRIBED);
        }
    }

    /**
     * Via this method you tell the {@link Jackie} instance to subscribe the {@link #mItemObserver}
     * by it's {@link ItemCursor}. In contrast to {@link #to(DataItem)} no item is given, so the
     * observer only gets the cached item via {@link ItemObserver#onNext(DataItem)} if there is one.
     * The other difference is that we won't update any data for this item as none is given. Jackie
     * will simply begin to subscribe updates for the item specified by the {@link ItemCursor}.
     *
     * @param cursor
     */
    public void to(ItemCursor cursor) {
        // Read before registering. If the item isn't cached, the observer is registered without
        // any push.
        DataItem item = mJackie.getItem(cursor);
        if (mJackie.addItemObserver(mItemObserver, cursor) && item != null) {
            mJackie.notifyItemObservers(Collections.singletonList(mItemObserver), item, Operation.Item.SUBSCRIBED);
        }
    }

    /**
     * Via this method one can tell the {@link Jackie} instance to unsubscribe {@link #mItemObserver}
     * which was previously added via {@link #to(DataItem)} or {@link #to(ItemCursor)}.
     *
     * @param item
     */
    public void from(T item) {
        // We can't handle null items, if the user tries to unsubscribe them, we simply can't
        // unsubscribe the item observer.
        if (item == null) {
            return;
        }

        // Remove the item observer and notify it about the unsubscribing in case it was actually removed.
        if (mJackie.removeItemObserver(mItemObserver, new ItemCursor(item))) {
            // UNSUBSCRIBED maps to onComplete(false) on this observer only.
            mJackie.notifyItemObservers(Collections.singletonList(mItemObserver), item, Operation.Item.UNSUBSCRIBED);
        }
    }

    /**
     * Via this method one can tell the {@link Jackie} instance to unsubscribe {@link #mItemObserver}
     * which was previously added via {@link #to(DataItem)} or {@link #to(ItemCursor)}. The observer
     * is only notified if the item is cached.
     *
     * @param cursor
     */
    public void from(ItemCursor cursor) {
        // Try and see if one can find the latest data for the item.
        DataItem item = mJackie.getItem(cursor);
        if (mJackie.removeItemObserver(mItemObserver, cursor) && item != null) {
            mJackie.notifyItemObservers(Collections.singletonList(mItemObserver), item, Operation.Item.UNSUBSCRIBED);
        }
    }
}
