package com.velsavik.core.jackie;

/**
 * The class which will be callbacked from the {@link Jackie} instance when you subscribe,
 * unsubscribe or carry out any update operation.
 */
public abstract class ItemObserver<T extends DataItem> {
    /**
     * Invoked when the observer has been subscribed to the item and whenever the item has been
     * updated, see {@link Operation.Item#SUBSCRIBED} and {@link Operation.Item#UPDATED}.
     *
     * @param item The newest item.
     */
    public void onNext(T item) {
    }

    /**
     * Invoked when the observer has been unsubscribed from the item
     * ({@link Operation.Item#UNSUBSCRIBED}) or when the item has been destroyed
     * ({@link Operation.Item#DESTROYED}).
     *
     * @param destroyed Will be true if the item has been destroyed (and should be released from
     *                  memory), and false if it has only been unsubscribed.
     */
    public void onComplete(boolean destroyed) {
    }
}
