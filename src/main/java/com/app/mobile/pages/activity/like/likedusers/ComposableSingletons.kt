/*
 * Holds two composable lambdas as shared values: a full-width liked-users list skeleton and an
 * empty slot.
 */
package com.app.mobile.pages.activity.like.likedusers

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object `ComposableSingletons$LikedUsersListContentKt` {

    /**
     * Built once with the object, so every caller gets this same lambda instance.
     */
    internal val listSkeleton: @Composable () -> Unit = {
        LikedUsersListSkeleton(modifier = Modifier.fillMaxWidth())
    }

    // Empty content slot
    internal val emptySlot: @Composable () -> Unit = {
    }
}
