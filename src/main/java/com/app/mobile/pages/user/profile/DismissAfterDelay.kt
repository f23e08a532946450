/*
 * Suspends for 350 ms, then calls dismiss with no completion callback.
 */
package com.app.mobile.pages.user.profile

import kotlinx.coroutines.delay

suspend fun dismissAfterDelay(dismiss: ((() -> Unit)?) -> Unit) {
    delay(350)
    dismiss(null)
}
