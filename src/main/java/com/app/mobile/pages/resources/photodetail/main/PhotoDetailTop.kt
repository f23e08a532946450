/*
 * Builds the detail top bar from the uploader of the current resource item, converting the
 * uploader to the bar's user model and drawing nothing when there is no uploader.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.app.mobile.pages.resources.photodetail.PhotoDetailTopBar
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.pages.resources.photodetail.toPhotoDetailUser

@Composable
internal fun PhotoDetailTop(
    modifier: Modifier,
    photoInfoProvider: () -> ResourceItem?,
    isFollowVisible: Boolean = true,
    onAvatarClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onMoreClick: () -> Unit = {}) {
    val photoInfo = photoInfoProvider()
    // Keyed on the uploader, so the conversion reruns only when that value changes, not on every
    // recomposition.
    val author = remember(photoInfo?.uploader) {
        photoInfo?.uploader?.toPhotoDetailUser()
    }
    author?.let {
        PhotoDetailTopBar(
            user = it,
            modifier = modifier,
            onAvatarClick = onAvatarClick,
            onFollowClick = onFollowClick,
            onBackClick = onBackClick,
            onMoreClick = onMoreClick
        )
    }
}
