package com.velsavik.sdk.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Hands the host the scroll deltas together with the fragment that scrolled.
 */
public interface OnFragmentScrollListener {
    /**
     * @param dx Scrolled distance in x axis
     * @param dy Scrolled distance in y axis
     * @param fragment The fragment that has been scrolled
     */
    public void onFragmentScrolled(int dx, int dy, Fragment fragment);
}
