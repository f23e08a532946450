package com.velsavik.core.jackie;

/**
 * The ItemUpdateInterceptor lets application developers adapt the update of an item, so the
 * product of adapt will be stored in the cache as new version.<br><br>
 *
 * It is executed in {@link Jackie#update(DataItem)} and for every item of a list update or
 * append which is adapted by a {@link ListUpdateInterceptor}.
 */
public interface ItemUpdateInterceptor<T extends DataItem> {
    /**
     * This method will be called whenever a new item should replace the one which currently is
     * in the cache.
     *
     * It´s useful if the new item doesn´t contain every information which is known to be set,
     * so states of the cached item can be kept in the returned item.
     *
     * @param cachedItem The item which is stored in cache or null as example if the item wasn´t
     *                   cached yet.
     * @param item The newest item.
     * @return The item to store, which has to have the same id as the given item.
     */
    T adapt(T cachedItem, T item);
}
