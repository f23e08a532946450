package com.app.mobile.pages.activity.like.likedusers

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object `ComposableSingletons$LikedUsersListContentKt` {

    /**
     * Held in an object, so every caller gets the same skeleton lambda instance.
     */
    internal val `lambda$-1247988976`: @Composable () -> Unit = {
        LikedUsersListSkeleton(modifier = Modifier.fillMaxWidth())
    }

    // Empty content slot
    internal val `lambda$-1484606801`: @Composable () -> Unit = {
    }
}
