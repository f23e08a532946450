/*
 * Callbacks through which ListPlayer passes user actions and playback completion.
 */
package com.velsavik.core.video;

public interface OnHandleListener {

    void onBack();

    void onToggleScreen();

    void onShare();

    void onPlayComplete();
}
