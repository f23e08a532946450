/*
 * Converts one item of type T into an item of type S.
 */
package com.velsavik.core.rest;

import com.velsavik.core.jackie.DataItem;

public interface RestItemTypeAdapter<T extends DataItem, S extends DataItem> {

    S adapt(T item);
}
