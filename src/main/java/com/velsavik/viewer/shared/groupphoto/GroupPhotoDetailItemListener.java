/*
 * Callback for a tap on a group photo card, given the photo and its list index.
 */
package com.velsavik.viewer.shared.groupphoto;

import com.velsavik.sdk.models.resource.SinglePhoto;

public interface GroupPhotoDetailItemListener {

    void onImageClick(SinglePhoto photo, int position);
}
