package com.app.mobile.pages.login.regionverify

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

// Forwards text changes to the latest code-changed callback, then writes the current
// code back into [fieldState] if it differs from the entered text.
internal class CodeFieldCollector(
    private val latestOnCodeChanged: State<(String) -> Unit>,
    private val latestCodeNow: State<() -> String>,
    private val fieldState: TextFieldState,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Reading through State always reaches the newest lambdas, so this long-lived collector
        // never calls stale callbacks.
        latestOnCodeChanged.value(value)
        val codeNow = latestCodeNow.value()

        // Writing only on mismatch leaves the user's cursor alone during normal typing.
        if (codeNow != value) {
            fieldState.setTextAndPlaceCursorAtEnd(codeNow)
        }
    }
}
