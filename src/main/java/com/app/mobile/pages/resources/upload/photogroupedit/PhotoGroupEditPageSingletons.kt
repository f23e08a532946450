package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.runtime.Composable

/**
 * Composable lambda of the photo group edit page that shows the [PageDescriptionSection].
 */
internal val photoGroupEditPageLambda: @Composable () -> Unit = {
    PageDescriptionSection()
}
