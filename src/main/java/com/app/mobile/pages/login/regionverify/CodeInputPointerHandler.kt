package com.app.mobile.pages.login.regionverify

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes all incoming pointer events during the initial pass, before child
// elements receive them.
internal object CodeInputPointerHandler : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {

            // Runs until the pointer-input coroutine is cancelled.
            while (true) {
                // The Initial pass runs parent-first, so consuming here keeps taps and drags from
                // child elements.
                val event = awaitPointerEvent(pass = PointerEventPass.Initial)

                event.changes.forEach { it.consume() }
            }
        }
    }
}
