package com.velsavik.core.app.ui.iconpageindicator;

/**
 * This interface is a companion for the ViewPager widget.
 */
public interface PxIconPagerAdapter {

    /**
     * Return an icon resource ID for the current item of a ViewPager.
     * @param index The index of the current item
     * @return An icon resource ID.
     */
    int getIconResId(int index);

    /**
     * Returns the number of items, the companion to getIconResId for each index.
     */
    int getSize();
}
