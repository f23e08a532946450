/*
 * Contract for views that fill themselves from a single DataItem.
 */
package com.velsavik.sdk.interfaces;

import com.velsavik.core.jackie.DataItem;

public interface BindableView {
    void bind(DataItem dataItem);
}
