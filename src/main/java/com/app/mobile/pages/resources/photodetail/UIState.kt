/*
 * Immutable photo detail UI state. Optional targets default to null and flags to false, so
 * UIState() gives the starting state.
 */
package com.app.mobile.pages.resources.photodetail

import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.Photo

data class UIState(
    val commentInputTarget: Pair<ResourceItem, Comment?>? = null,
    val commentPhotoTarget: Pair<Comment, Int>? = null,
    val previewPhotoGroup: Pair<List<Photo>, Int>? = null,
    val inSlideShow: Boolean = false,
    val slideShowGroupStartIndex: Int? = null,
    val showLoginMask: Boolean = false,
)
