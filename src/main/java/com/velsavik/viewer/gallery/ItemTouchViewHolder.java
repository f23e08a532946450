/*
 * Callbacks a drag-aware view holder implements; the gallery holder leaves both empty.
 */
package com.velsavik.viewer.gallery;

public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
