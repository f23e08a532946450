/*
 * Contract for cached objects, whose id keys caches and comparisons.
 */
package com.velsavik.core.jackie;

public interface DataItem {
    Object getId();
}
