/*
 * Hides the software keyboard each time the view model's hide event fires.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.ui.platform.SoftwareKeyboardController

private suspend fun collectHideKeyboard(
    isLand: Boolean,
    viewModel: CommentInputViewModel,
    keyboardController: SoftwareKeyboardController?
) {
    // When isLand is false the function returns without collecting, so the keyboard is never
    // hidden by these events.
    if (!isLand) return
    viewModel.hideKeyboardEvent
            .collect(KeyboardHideCollector(keyboardController))
}
