/*
 * Callbacks through which the group-photo header reports taps on its parts to its owner.
 */
package com.velsavik.viewer.shared.groupphoto.view;

public interface GroupPhotoHeaderListener {

    void onUserClick();

    void onLocationClick();

    void onFocusPreviewClick();

    void onPreviewClick();

    void onCountClick();

    void onFollowClick();
}
