package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.Composable

// Shared composable lambdas used by the grid view and the photos edit page.
internal object ComposableSingletons {
    /**
     * GridView's lambda draws nothing.
     */
    object GridView {
        val lambda: @Composable () -> Unit = {}
    }

    object PhotosEditPage {
        /**
         * This lambda draws only the page description section.
         */
        val lambda: @Composable () -> Unit = {
            PageDescriptionSection()
        }
    }
}
