/*
 * Draws the presenter's current request as a dialog. Each user action first clears the request,
 * which removes the dialog, and then runs that action's callback.
 */
package com.app.mobile.common.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.popup.AlertView

/**
 * Because of remember, the same presenter and its request survive recompositions of the caller.
 */
@Composable
fun rememberAlertPresenter(): AlertPresenter = remember { AlertPresenter() }

@Composable
fun AlertHost(presenter: AlertPresenter) {
    // With no request, nothing is composed, so any dialog that was showing goes away.
    val req = presenter.request ?: return
    ComposeBaseDialog {
        AlertView(
            title = req.title,
            body = req.body,
            isCancelable = req.isCloseable,
            confirmText = req.confirmText,
            onConfirm = {
                presenter.clear()
                req.onConfirm()
            },
            secondaryText = req.secondaryText,
            onSecondary = {
                presenter.clear()
                req.onSecondary()
            },
            linkText = req.linkText,
            onLinkClick = {
                presenter.clear()
                req.onLinkClick()
            },
            dismiss = { presenter.clear() },
        )
    }
}
