package com.velsavik.core.jackie;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * The helper class to subscribe or unsubscribe a {@link ListObserver} to a list.
 */
@AllArgsConstructor
public class ListObservation<E extends DataItem> {
    private ListObserver<E> mListObserver;
    private Jackie mJackie;

    /**
     * Via this method you tell the {@link Jackie} instance to subscribe the {@link #mListObserver}.
     * Nothing is pushed on subscribing, the observer will only be registered to further
     * updates of the list.
     *
     * @param identity
     */
    public void to(Object identity) {
        if (identity == null) {
            return;
        }

        // Only registers; nothing is pushed, even when the list is cached.
        mJackie.addListObserver(mListObserver, new ListCursor(identity));
    }

    /**
     * Via this method you tell the {@link Jackie} instance to cache the given data and subscribe
     * the {@link #mListObserver}. If the observer was newly added, it gets the data via
     * {@link ListObserver#onNext(List, List, List)}.
     * <strong>IMPORTANT</strong> this method can´t handle null values, neither for the key nor the
     * list.<br>
     * If any of these methods will be provided with null values, the method won´t throw any
     * exception but rather ignore the call entirely.
     *
     * @param identity
     * @param data
     */
    public void to(Object identity, List<E> data) {
        if (identity == null || data == null) {
            return;
        }

        // Cache the data and show it through the listener.
        mJackie.cacheList(identity, data);
        // The list is cached before the callback, so getList inside onNext already returns it.
        if (mJackie.addListObserver(mListObserver, new ListCursor(identity))) {
            // The whole list counts as inserted and nothing as removed; data is handed over as
            // given.
            mListObserver.onNext(data, data, new ArrayList<>());
        }
    }

    /**
     * Via this method you can tell the {@link Jackie} instance to unsubscribe {@link #mListObserver}
     * which has been added via {@link #to(Object)}.
     *
     * @param identity
     */
    public void from(Object identity) {
        if (identity == null) {
            return;
        }

        if (mJackie.removeListObserver(mListObserver, new ListCursor(identity))) {
            // The false flag tells unsubscribing apart from removeList, which passes true.
            mListObserver.onComplete(false);
        }
    }
}
