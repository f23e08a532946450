package com.velsavik.core.jackie;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jackie is a helper class for caching list and item data and pushing their updates to
 * subscribed observers.<br><br>
 *
 * You can:<br>
 * - carry out list-update operations on the cache and push the update to
 *   listeners with the inserted and removed items calculated.<br>
 * - adapt item and list updates by providing custom interceptors<br>
 * - push item updates to every observer of the item<br>
 */
public class Jackie {
    private static final int DEFAULT_ITEM_CACHE_SIZE = 100000;
    private static final int AVERAGE_LIST_SIZE_FOR_CACHE = 100;

    /**
     * Written only inside the synchronized chan and unchan; volatile makes that write visible to
     * other threads.
     */
    private static volatile Jackie sJackie;

    // These will be used to push the updates of items and lists to their observers.
    private final Map<ItemCursor, List<ItemObserver>> mItemObservers;
    private final Map<ListCursor, List<ListObserver>> mListObservers;

    // Lists are cached as item cursors which link the list data to the items, which are cached
    // separately.
    private final LruCache<ItemCursor, DataItem> mItemCache;
    private final LruCache<ListCursor, List<ItemCursor>> mListCache;

    // Some functionality which allows developers to adapt updates.
    private final Map<Class<? extends DataItem>, ItemUpdateInterceptor<? extends DataItem>> mItemUpdateInterceptors;
    private final Map<ListCursor, ListUpdateInterceptor<? extends DataItem>> mListUpdateIterceptors;

    /**
     * Lazily creates one shared instance with the default cache size. Instances built with the
     * public constructors are independent of it.
     */
    public synchronized static Jackie chan() {
        // If there isn´t one it will be created and returned.
        if (sJackie == null) {
            sJackie = new Jackie();
        }

        return sJackie;
    }

    /**
     * If you want to rebuild the entire stack and want to hard-release any memory, use the clear
     * method
     */
    public synchronized void clear() {
        // Interceptors are dropped too, so they must be registered again after clear. The instance
        // returned by chan stays the same.
        mItemObservers.clear();
        mListObservers.clear();
        mItemCache.evictAll();
        mListCache.evictAll();
        mItemUpdateInterceptors.clear();
        mListUpdateIterceptors.clear();
    }

    /**
     * Drops the instance returned by {@link #chan()}, so the next call creates a new one.
     * It is not intended to be used by calling classes, rather you should use {@link #clear()} in
     * that case.
     */
    private synchronized static void unchan() {
        sJackie = null;
    }

    public Jackie() {
        this(DEFAULT_ITEM_CACHE_SIZE);
    }

    public Jackie(int dataItemCacheSize) {
        // We assume that the average list contains about 100 items, but cache at most 50 lists.
        int listCacheSize = Math.max(1, Math.min(dataItemCacheSize / AVERAGE_LIST_SIZE_FOR_CACHE, 50));

        // The concurrent maps cover single get and put calls only; the observer lists stored in
        // them are CopyOnWriteArrayLists.
        mItemObservers = new ConcurrentHashMap<>();
        mListObservers = new ConcurrentHashMap<>();

        mItemCache = new LruCache<>(dataItemCacheSize);
        mListCache = new LruCache<>(listCacheSize);

        mItemUpdateInterceptors = new ConcurrentHashMap<>();
        mListUpdateIterceptors = new ConcurrentHashMap<>();
    }

    /**
     * A item update is pushed out of Jackie by
     *   1) pushing the newest item to the item´s subscribers, and
     *   2) storing the adapted item in the item cache, so cached lists holding the item
     *      return the new version.
     *
     * @param item
     * @param <T>
     */
    public <T extends DataItem> void update(T item) {
        ItemCursor cursor = new ItemCursor(item);

        // Notify the observers and adapt the item via a registered interceptor before caching it.
        notifyItemObservers(getItemObservers(cursor), item, Operation.Item.UPDATED);
        // Observers got the raw item above. Only the cached copy is adapted, against the
        // previously cached version, which may be null.
        T cachedItem = adaptItem((T) mItemCache.get(cursor), item);
        if (cachedItem != null) {
            mItemCache.put(cursor, cachedItem);
        }
    }

    public <T extends DataItem> void remove(T item) {
        ItemCursor cursor = new ItemCursor(item);

        // Observers are told before any list or cache changes, so getItem still returns the item
        // during onComplete(true).
        notifyItemObservers(getItemObservers(cursor), item, Operation.Item.DESTROYED);

        // Now, go through all lists which may hold this item and remove the item.
        List<ListCursor> listCursors = getContainingListCursors(cursor);
        for (ListCursor listCursor : listCursors) {
            // A list found in the snapshot may have been evicted since, hence the null check.
            List<ItemCursor> cachedItemCursors = mListCache.get(listCursor);
            if (cachedItemCursors == null) {
                continue;
            }

            // List.remove(Object) drops only the first matching cursor.
            cachedItemCursors.remove(cursor);

            // Built after the removal, so observers get the list without the item.
            List<DataItem> newItems = getDataItemsFromItemCursors(cachedItemCursors);
            mListCache.put(listCursor, cachedItemCursors);

            for (ListObserver observer : getListObservers(listCursor)) {
                observer.onItemsRemoved(newItems, new ArrayList<>(Collections.singletonList((DataItem) item)));
            }
        }

        // After we have removed the items from any list it may have been held in, we will conclude
        // by removing the cache-entry for the item.
        mItemCache.remove(cursor);
    }

    /**
     * The cast is unchecked, so a wrong T only fails once the caller uses the result.
     */
    public <T extends DataItem> T getItem(ItemCursor cursor) {
        return (T) mItemCache.get(cursor);
    }

    public <T extends DataItem> T getItem(T item) {
        return (T) mItemCache.get(new ItemCursor(item));
    }

    /**
     * Keyed by exact class, because adaptItem looks up getClass(). Subclasses need their own
     * registration, and a second registration replaces the first.
     */
    public <T extends DataItem> void registerUpdateInterceptor(Class<T> itemClass, ItemUpdateInterceptor<T> interceptor) {
        mItemUpdateInterceptors.put(itemClass, interceptor);
    }

    @SuppressWarnings("unused")
    public <E extends DataItem> void registerUpdateInterceptor(Object identity, ListUpdateInterceptor<E> interceptor) {
        // One interceptor per list identity; a later registration replaces the earlier one.
        mListUpdateIterceptors.put(new ListCursor(identity), interceptor);
    }

    public void removeList(Object identity) {
        ListCursor listCursor = new ListCursor(identity);

        List<ListObserver> observers = getListObservers(listCursor);
        for (ListObserver observer : observers) {
            // Observers stay registered; only the cached cursors are dropped.
            observer.onComplete(true);
        }

        mListCache.remove(listCursor);
    }

    public <E extends DataItem> void update(Object identity, List<E> newItems) {
        ListCursor listCursor = new ListCursor(identity);
        List<ListObserver> observers = getListObservers(listCursor);

        // The currently cached items of the list, or an empty list if there is none.
        List<E> oldItems = getDataItemsForListCursor(listCursor);

        // Let a registered interceptor adapt the update and calculate the diff against the
        // cached list.
        newItems = new ArrayList<>(newItems);
        // Working on a copy keeps the caller's list untouched when adaptListUpdate sets adapted
        // items in place.
        newItems = adaptListUpdate(new ListCursor(identity), oldItems, newItems);
        // Both diffs go by id. For example, old [1,2] and new [2,3] give inserted [3] and removed
        // [1].
        List<E> appendedItems = ListHelper.calculateInsertedItems(oldItems, newItems);
        List<E> removedItems = ListHelper.calculateRemovedItems(oldItems, newItems);

        // Notify the observers about the new list and its diff.
        for (ListObserver<E> listObserver : observers) {
            // Observers run before cacheList, so getList inside onNext still returns the previous
            // list.
            listObserver.onNext(newItems, appendedItems, removedItems);
        }

        // Cache the new list and its items.
        cacheList(identity, newItems);
    }

    public <E extends DataItem> void append(Object identity, List<E> appendedItems) {
        ListCursor listCursor = new ListCursor(identity);
        List<ListObserver> observers = getListObservers(listCursor);

        // Copy the cached items and let a registered interceptor adapt the appended items.
        List<E> oldItems = getDataItemsForListCursor(listCursor);
        // Copied before adaptation, so the oldItems handed to the interceptor stays the cached
        // state.
        List<E> listAllItems = new ArrayList<>(oldItems);
        appendedItems = adaptListAppend(new ListCursor(identity), oldItems, appendedItems);

        // Push the update.
        listAllItems.addAll(appendedItems);
        for (ListObserver<E> listObserver : observers) {
            // Observers get a copy of the appended items, while listAllItems is the same list that
            // gets cached afterwards.
            listObserver.onItemsAppended(listAllItems, new ArrayList<>(appendedItems));
        }

        cacheList(identity, listAllItems);
    }

    public <E extends DataItem> void insert(Object identity, List<E> allItems, int index) {
        ListCursor listCursor = new ListCursor(identity);
        List<ListObserver> observers = getListObservers(listCursor);

        // Insert the items into the cached items.
        List<E> oldItems = getDataItemsForListCursor(listCursor);
        // oldItems is a fresh list, so only the copy is mutated. The index must lie within
        // 0..size, which for an uncached list means only 0; otherwise addAll throws
        // IndexOutOfBoundsException. No interceptor runs on insert.
        oldItems.addAll(index, allItems);

        // Push the update.
        for (ListObserver<E> listObserver : observers) {
            listObserver.onItemsInserted(oldItems, new ArrayList<>(allItems), index);
        }

        // Cache the resulting list.
        cacheList(identity, oldItems);
    }

    public <E extends DataItem> void remove(Object identity, List<E> allItems) {
        ListCursor listCursor = new ListCursor(identity);
        List<ListObserver> observers = getListObservers(listCursor);

        // Remove the items from the cached items.
        List<E> oldItems = getDataItemsForListCursor(listCursor);
        // removeAll compares with the items' own equals, not by id as ListHelper does.
        oldItems.removeAll(allItems);

        // Push the update.
        for (ListObserver<E> listObserver : observers) {
            listObserver.onItemsRemoved(oldItems, new ArrayList<>(allItems));
        }

        // Cache the resulting list.
        cacheList(identity, oldItems);
    }

    public boolean contains(Object identity) {
        // True only while the list's cursors are in the list cache, whether or not its items are
        // still cached.
        return mListCache.get(new ListCursor(identity)) != null;
    }

    public boolean containsList(Object identity) {
        return mListCache.get(new ListCursor(identity)) != null;
    }

    /**
     * Never null: an unknown list yields an empty list.
     */
    public <E extends DataItem> List<E> getList(Object identity) {
        return getDataItemsForListCursor(new ListCursor(identity));
    }

    @SuppressWarnings("unused")
    public <E extends DataItem> List<E> get(Object identity) {
        return getDataItemsForListCursor(new ListCursor(identity));
    }

    /**
     * IMPORTANT
     * The returned list is not the same as the one saved in the cache. It´s a new in-memory list
     * populated with the items of the cursor list referenced from the cache.
     */
    private <E extends DataItem> List<E> getDataItemsForListCursor(ListCursor listCursor) {
        List<ItemCursor> cachedItemCursors = mListCache.get(listCursor);
        if (cachedItemCursors == null) {
            return new ArrayList<>();
        }

        return getDataItemsFromItemCursors(cachedItemCursors);
    }

    // IMPORTANT, the returned collection isn´t the same (in regards of equality) as the
    // given.
    private <E extends DataItem> List<E> getDataItemsFromItemCursors(List<ItemCursor> cachedItemCursors) {
        List<E> listOfItems = new ArrayList<>(cachedItemCursors.size());
        for (ItemCursor itemCursor : cachedItemCursors) {
            // Whatever the item cache returns for a cursor is added as is, so the result always
            // has one element per cursor.
            listOfItems.add((E) mItemCache.get(itemCursor));
        }

        return listOfItems;
    }

    private List<ListCursor> getContainingListCursors(ItemCursor cursor) {
        List<ListCursor> containingCursors = new ArrayList<>();

        // The whole scan holds the lock on mListCache.
        synchronized (mListCache) {
            Map<ListCursor, List<ItemCursor>> cacheSnapshot = mListCache.snapshot();

            for (Map.Entry<ListCursor, List<ItemCursor>> entry : cacheSnapshot.entrySet()) {
                if (entry.getValue().contains(cursor)) {
                    containingCursors.add(entry.getKey());
                }
            }
        }

        return containingCursors;
    }

    protected <E extends DataItem> void cacheList(Object identity, List<E> newItems) {
        // Only cursors are stored for the list. The items go into the item cache separately and
        // overwrite cached versions without any interceptor.
        mListCache.put(new ListCursor(identity), ItemCursor.fromItems(newItems));
        cacheItems(newItems);
    }

    protected <E extends DataItem> void cacheItems(List<E> items) {
        for (E item : items) {
            cacheItem(item);
        }
    }

    protected <T extends DataItem> void cacheItem(T item) {
        // Overwrites any cached version; no interceptor runs here.
        mItemCache.put(new ItemCursor(item), item);
    }

    protected <T extends DataItem> void notifyItemObservers(List<ItemObserver> observers, T item, Operation.Item operation) {
        // SUBSCRIBED and UPDATED both deliver onNext. UNSUBSCRIBED and DESTROYED differ only in
        // the flag passed to onComplete.
        switch (operation) {
            case SUBSCRIBED:
            case UPDATED:
                for (ItemObserver observer : observers) {
                    observer.onNext(item);
                }

                break;

            case UNSUBSCRIBED:
                for (ItemObserver observer : observers) {
                    observer.onComplete(false);
                }

                break;

            case DESTROYED:
                for (ItemObserver observer : observers) {
                    observer.onComplete(true);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Returns an {@link ItemObservation} which allows you to subscribe the given observer to an
     * item, either by the item itself or by its {@link ItemCursor}.
     */
    public <T extends DataItem> ItemObservation<T> subscribe(ItemObserver<T> observer) {
        return new ItemObservation<>(observer, this);
    }

    public <E extends DataItem> ListObservation<E> subscribe(ListObserver<E> observer) {
        return new ListObservation<>(observer, this);
    }

    /**
     * This method is a synonym for {{#subscribe}}. You might want to use this if you want to
     * benefit from the self-explaining potential of the {{#unsubscribe}} method when removing
     * an observer.<br>
     * For more information see the doc of {{#subscribe(ItemObserver)}}
     */
    public <T extends DataItem> ItemObservation<T> unsubscribe(ItemObserver<T> observer) {
        // Same object as subscribe returns; only its from methods unsubscribe.
        return new ItemObservation<>(observer, this);
    }

    public <E extends DataItem> ListObservation<E> unsubscribe(ListObserver<E> observer) {
        return new ListObservation<>(observer, this);
    }

    private List<ItemObserver> getItemObservers(ItemCursor cursor) {
        // A lookup stores an empty list for an unknown cursor, so callers can add to the returned
        // list directly.
        // computeIfAbsent is atomic on the concurrent map, so two threads get the same list.
        return mItemObservers.computeIfAbsent(cursor, c -> new CopyOnWriteArrayList<>());
    }

    private List<ListObserver> getListObservers(ListCursor cursor) {
        // Notifying iterates a snapshot: an observer may subscribe or unsubscribe from its callback.
        return mListObservers.computeIfAbsent(cursor, c -> new CopyOnWriteArrayList<>());
    }

    /**
     * Adapts the item via the {@link ItemUpdateInterceptor} registered for its class. If there is
     * none, returns the item that was provided. Otherwise the adapted item is checked to have the
     * same id, since we can´t build a cursor for it otherwise.
     */
    private <T extends DataItem> T adaptItem(T cachedItem, T newItem) {
        // Use the item itself if we don´t have a interceptor.
        ItemUpdateInterceptor<T> itemUpdateInterceptor = (ItemUpdateInterceptor<T>) mItemUpdateInterceptors.get(newItem.getClass());
        // Interceptors are looked up by the item's exact runtime class.
        if (itemUpdateInterceptor == null) {
            return newItem;
        }

        // We got the interceptor, don´t forget to check if the interceptor
        // changed the id of the item otherwise we can´t build a cursor for the
        // item.
        T adaptedItem = itemUpdateInterceptor.adapt(cachedItem, newItem);
        if (adaptedItem == null) {
            // A null from the interceptor is passed through without the id check.
            return null;
        }

        // Compared with equals on the adapted id, so an adapted item with a null id throws
        // NullPointerException here.
        if (!adaptedItem.getId().equals(newItem.getId())) {
            throw new InvalidItemIdException(String.format(
                    "Your %s instance is returning a different id in it's adapt method. (adaptedItem.getId()=%s; item.getId()=%s)",
                    "ItemUpdateInterceptor",
                    adaptedItem.getId(),
                    newItem.getId()
            ));
        }

        return adaptedItem;
    }

    /**
     * Adapts a list update via the {@link ListUpdateInterceptor} registered for the list, if any,
     * and then adapts every resulting item via {@link #adaptItem(DataItem, DataItem)}.
     */
    private <E extends DataItem> List<E> adaptListUpdate(ListCursor listCursor, List<E> oldItems, List<E> newItems) {
        ListUpdateInterceptor<E> listUpdateInterceptor = (ListUpdateInterceptor<E>) mListUpdateIterceptors.get(listCursor);
        if (listUpdateInterceptor == null) {
            // Without a list interceptor, no item interceptor runs for these items either.
            return newItems;
        }

        // Let the interceptor adapt the update.
        List<E> adaptedItems = listUpdateInterceptor.adaptUpdate(oldItems, newItems);
        if (adaptedItems == null) {
            // A null result becomes an empty list, which then replaces the cached list.
            return new ArrayList<>();
        }

        // Now we have some items, iterate over all of them. Since they relate to real items which
        // should be updated, update the items.
        for (int i = 0; i < adaptedItems.size(); i++) {
            // set() writes into the list the interceptor returned, so that list must be mutable.
            // Each item is adapted against its cached version.
            E item = adaptedItems.get(i);
            //noinspection unchecked
            adaptedItems.set(i, adaptItem((E) mItemCache.get(new ItemCursor(item)), item));
        }

        return adaptedItems;
    }

    /**
     * Adapts appended items via the {@link ListUpdateInterceptor} registered for the list, if any,
     * and then adapts every resulting item via {@link #adaptItem(DataItem, DataItem)}.
     */
    private <E extends DataItem> List<E> adaptListAppend(ListCursor listCursor, List<E> oldItems, List<E> appendedItems) {
        ListUpdateInterceptor<E> listUpdateInterceptor = (ListUpdateInterceptor<E>) mListUpdateIterceptors.get(listCursor);
        if (listUpdateInterceptor == null) {
            return appendedItems;
        }

        // Let the interceptor adapt the appended items.
        List<E> adaptedItems = listUpdateInterceptor.adaptAppend(oldItems, appendedItems);
        if (adaptedItems == null) {
            // A null result appends nothing.
            return new ArrayList<>();
        }

        // Now we have some items, iterate over all of them. Since they relate to real items which
        // should be updated, update the items.
        for (int i = 0; i < adaptedItems.size(); i++) {
            E item = adaptedItems.get(i);
            //noinspection unchecked
            adaptedItems.set(i, adaptItem((E) mItemCache.get(new ItemCursor(item)), item));
        }

        return adaptedItems;
    }

    /**
     * Internal method to add subscription-hooks.
     */
    protected <T extends DataItem> boolean addItemObserver(ItemObserver<T> observer, ItemCursor cursor) {
        List<ItemObserver> itemObservers = getItemObservers(cursor);
        return itemObservers.contains(observer) || itemObservers.add(observer);
    }

    protected <E extends DataItem> boolean addListObserver(ListObserver<E> observer, ListCursor cursor) {
        List<ListObserver> listObservers = getListObservers(cursor);
        return listObservers.contains(observer) || listObservers.add(observer);
    }

    /**
     * Internal method to remove subscription-hooks.
     */
    protected <T extends DataItem> boolean removeItemObserver(ItemObserver<T> observer, ItemCursor cursor) {
        // Removes every occurrence of the observer. Returns false when it wasn't registered, so
        // the caller then sends no unsubscribe callback.
        return getItemObservers(cursor).removeAll(Collections.singleton(observer));
    }

    protected <E extends DataItem> boolean removeListObserver(ListObserver<E> observer, ListCursor cursor) {
        return getListObservers(cursor).removeAll(Collections.singleton(observer));
    }
}
