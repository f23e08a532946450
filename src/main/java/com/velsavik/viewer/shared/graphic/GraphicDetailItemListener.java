/*
 * Callback raised when an image in the detail list is tapped, carrying that photo.
 */
package com.velsavik.viewer.shared.graphic;

import com.velsavik.sdk.models.resource.SinglePhoto;

public interface GraphicDetailItemListener {
    void onImageClick(SinglePhoto photo);
}
