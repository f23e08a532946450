/*
 * Callbacks a detail header raises for user, follow, preview and location taps.
 */
package com.velsavik.viewer.shared.graphic;

public interface GraphicDetailHeaderListener {
    void onUserClick();
    void onFollowClick();
    void onPreviewClick();
    void onLocationClick();
}
