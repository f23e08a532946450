/*
 * Holds at most one pending action-sheet request in Compose state. Calling show replaces any
 * request that is already pending, and clear empties it so that a host stops drawing the sheet.
 */
package com.app.mobile.common.view.action

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// 底部操作栏（action sheet）展示器
class ActionSheetPresenter {
    data class Request(
        val actions: List<String>,
        val cancelLabel: String?,
        val onSelect: (Int) -> Unit,
        val onCancel: () -> Unit
    )

    /**
     * Because this is backed by mutableStateOf, any composable that reads it recomposes when show
     * or clear runs.
     */
    internal var request: Request? by mutableStateOf(null)
        private set

    fun show(
        actions: List<String>,
        cancelLabel: String? = null,
        onCancel: () -> Unit = {},
        onSelect: (Int) -> Unit
    ) {
        request = Request(
            actions = actions,
            cancelLabel = cancelLabel,
            onSelect = onSelect,
            onCancel = onCancel
        )
    }

    internal fun clear() {
        request = null
    }
}
