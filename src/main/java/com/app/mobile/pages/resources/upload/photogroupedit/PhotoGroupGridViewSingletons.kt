package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.runtime.Composable

/**
 * Empty composable lambda used by the photo group grid view.
 */
internal val photoGroupGridViewLambda: @Composable () -> Unit = {}
