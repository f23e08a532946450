/*
 * A map of request query parameters whose keys are always kept in ascending String order by a
 * TreeMap. Values are untyped. The mutators return this for chaining, except set. toMap and
 * toSortedMap hand out the live map, so changes made through them show up here.
 */
package com.velsavik.core.rest;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RestQueryMap implements Serializable {

    /**
     * The comparator is itself Serializable so the TreeMap, and so this class, can be serialized;
     * a null key throws because compareTo is called on it.
     */
    private SortedMap<String, Object> queryMap = new TreeMap<>(new SerializableComparator());

    /**
     * Takes alternating keys and values, e.g. ("page", 1, "size", 20); an odd count fails when
     * reading the value past the end, and a non-String key throws IllegalArgumentException.
     */
    public RestQueryMap(Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            final Object key = keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (key instanceof String) {
                queryMap.put(((String) key), value);
            } else {
                throw new IllegalArgumentException("QueryMap keys only support the String type");
            }
        }
    }

    public RestQueryMap put(String key, Object object) {
        queryMap.put(key, object);
        return this;
    }

    /** Same as put; lets Kotlin callers write map["key"] = value. */
    public void set(String key, Object object) {
        queryMap.put(key, object);
    }

    public RestQueryMap putAll(RestQueryMap queryMap) {
        this.queryMap.putAll(queryMap.queryMap);
        return this;
    }

    public RestQueryMap remove(String key) {
        queryMap.remove(key);
        return this;
    }

    public Object get(String key) {
        return queryMap.get(key);
    }

    /**
     * Returns the backing map itself, not a copy.
     */
    public SortedMap<String, Object> toSortedMap() {
        return queryMap;
    }

    public Map<String, Object> toMap() {
        return queryMap;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        return queryMap.size();
    }

    @Override
    public String toString() {
        // Lists entries in key order, e.g. [a=1, b=2].
        return Arrays.toString(queryMap.entrySet().toArray());
    }

    private static final class SerializableComparator implements Serializable, Comparator<Comparable> {

        @Override
        public int compare(Comparable lhs, Comparable rhs) {
            return lhs.compareTo(rhs);
        }
    }
}
