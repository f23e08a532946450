/*
 * Remembers one presenter per composition and draws its pending request as a bottom sheet.
 * Dismiss, cancel and select each clear the request first, and only then call that request's own
 * callback.
 */
package com.app.mobile.common.view.action

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

@Composable
fun rememberActionSheetPresenter(): ActionSheetPresenter {
    return remember { ActionSheetPresenter() }
}

@Composable
fun ActionSheetHost(presenter: ActionSheetPresenter) {
    // Nothing is drawn while no request is pending.
    val request = presenter.request ?: return
    // 每个请求单独成组，新请求时重建底部操作栏
    key(request) {
        // Dismissing the sheet and tapping cancel both end in onCancel.
        ActionBottomSheetView(
            dismiss = {
                presenter.clear()
                request.onCancel()
            },
            actionList = request.actions,
            cancelText = request.cancelLabel,
            onCancel = {
                presenter.clear()
                request.onCancel()
            },
            select = { index ->
                presenter.clear()
                request.onSelect(index)
            }
        )
    }
}
