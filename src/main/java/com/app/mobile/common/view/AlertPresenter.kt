/*
 * Holds at most one pending alert in Compose snapshot state. show builds a Request and clear
 * removes it, so composables that read request recompose whenever an alert appears or goes away.
 */
package com.app.mobile.common.view

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AlertPresenter {
    /**
     * Null means no alert. The private setter means only show and clear change it.
     */
    internal var request: Request? by mutableStateOf(null)
        private set

    fun show(
        title: String,
        body: String,
        confirmText: String,
        secondaryText: String? = null,
        isCloseable: Boolean = false,
        linkText: String? = null,
        onSecondary: () -> Unit = {},
        onLinkClick: () -> Unit = {},
        onConfirm: () -> Unit,
    ) {
        // Calling show again before clear replaces the earlier request, and that request's
        // callbacks are then never run.
        request = Request(
            title = title,
            body = body,
            confirmText = confirmText,
            onConfirm = onConfirm,
            secondaryText = secondaryText,
            onSecondary = onSecondary,
            isCloseable = isCloseable,
            linkText = linkText,
            onLinkClick = onLinkClick,
        )
    }

    internal fun clear() {
        request = null
    }

    internal data class Request(
        val title: String,
        val body: String,
        val confirmText: String,
        val onConfirm: () -> Unit,
        val secondaryText: String?,
        val onSecondary: () -> Unit,
        val isCloseable: Boolean,
        val linkText: String?,
        val onLinkClick: () -> Unit,
    )
}
