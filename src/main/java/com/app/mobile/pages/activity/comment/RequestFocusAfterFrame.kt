/*
 * Waits one frame before requesting focus, giving the focus target a frame to be composed and
 * attached.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

private suspend fun requestFocusAfterFrame(focusRequester: FocusRequester) {
    awaitFrame()
    focusRequester.requestFocus()
}
