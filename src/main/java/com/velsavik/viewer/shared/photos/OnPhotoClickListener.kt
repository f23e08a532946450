/*
 * Callback that reports a tapped photo resource and its position.
 */
package com.velsavik.viewer.shared.photos

import com.velsavik.sdk.models.resource.Resource

interface OnPhotoClickListener {
    fun onPhotoClick(resource: Resource, position: Int)
}
