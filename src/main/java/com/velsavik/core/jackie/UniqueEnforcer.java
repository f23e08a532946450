/*
 * Filters incoming list changes by item id, comparing ids with equals. For appends it drops items
 * already present in the current list; for updates it collapses items that share an id within the
 * update itself. Both methods copy their input into a new ArrayList, so the caller's lists are not
 * changed.
 */
package com.velsavik.core.jackie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UniqueEnforcer<E extends DataItem> implements ListUpdateInterceptor<E> {

    /**
     * Removes each appended item whose id already appears in current; duplicates within appended
     * itself stay. Example: current ids [1,2], appended ids [2,3,3] gives [3,3].
     */
    @Override
    public List<E> adaptAppend(List<E> current, List<E> appended) {
        List<E> result = new ArrayList<>(appended);
        final Iterator<E> iterator = result.iterator();
        while (iterator.hasNext()) {
            E o = iterator.next();
            if (contains(current, o)) {
                iterator.remove();
            }
        }

        return result;
    }

    @Override
    public List<E> adaptUpdate(List<E> current, List<E> updated) {
        List<E> result = new ArrayList<>(updated);
        final Iterator<E> iterator = result.iterator();
        while (iterator.hasNext()) {
            final DataItem item = iterator.next();
            // An item is removed when a later survivor shares its id, so the last occurrence of
            // each id is kept. Example: ids [1,2,1] gives [2,1].
            for (DataItem i : result) {
                if (item != i && hasSameId(item, i)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Linear scan, so each appended item costs one pass over current.
     */
    private static <E extends DataItem> boolean contains(List<E> array, E item) {
        for (int i = 0; i < array.size(); i++) {
            DataItem current = array.get(i);
            if (hasSameId(item, current))
                return true;
        }
        return false;
    }

    /**
     * Calls equals on the left id, so lhs must have a non-null id.
     */
    private static <T extends DataItem> boolean hasSameId(T lhs, T rhs) {
        return lhs.getId().equals(rhs.getId());
    }
}
