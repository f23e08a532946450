/*
 * Flow collector that hides the software keyboard on every emitted Unit; a null controller makes
 * each emission do nothing.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.flow.FlowCollector

class KeyboardHideCollector(
    private val keyboardController: SoftwareKeyboardController?
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        keyboardController?.hide()
    }
}
