/*
 * Callbacks a feed host implements to react to clicks on a resource, with one method per card kind
 * or action such as photo, video, follow, comment or delete.
 */
package com.velsavik.viewer.homefeed

import com.velsavik.sdk.models.resource.Resource

interface OnFeedListener {

    fun onPhotoClick(resource: Resource)

    fun onGroupPhotoClick(resource: Resource)

    fun onVideoClick(resource: Resource)

    fun onGraphicClick(resource: Resource)

    fun onGalleryClick(resource: Resource)

    fun onFollowClick(resource: Resource)

    fun onCommentClick(resource: Resource)

    fun onDeleteClick(resource: Resource)

}
