/*
 * Callbacks a host receives for taps, pinch zoom, page moves and group photo clicks.
 */
package com.velsavik.viewer.shared.focusview;

public interface FocusViewListener {
    void onDoubleTap();
    void onPinchZoomIn();
    void onPinchZoomOut();
    void onSingleTap();
    void onMoveToPosition(int position);
    void onGroupPhotoClick(int position);
}
