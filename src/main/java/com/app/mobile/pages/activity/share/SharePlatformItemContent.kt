/*
 * Renders one share platform per lazy-list index, setting each item to 60 dp wide and sending its
 * click, with that platform, to the shared callback.
 */
package com.app.mobile.pages.activity.share

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Item content composable for the lazy list of share platforms */
private class SharePlatformItemContent(
    private val items: List<SharePlatform>,
    private val onPlatformClick: (SharePlatform) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val platform = items[index]
        // The LazyItemScope parameter goes unused; only the index selects what is drawn.
        SharePlatformItem(
            platform = platform,
            onClick = { onPlatformClick(platform) },
            modifier = Modifier.width(60.dp),
        )
    }
}
