/*
 * Builds the button list for a simple alert and passes it, together with the text and styling
 * options, to AlertContent.
 */
package com.app.mobile.common.popup

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.app.mobile.common.view.button.ButtonStyle

@Composable
fun AlertView(
    title: String,
    body: String,
    isCancelable: Boolean = false,
    confirmText: String,
    onConfirm: () -> Unit,
    secondaryText: String? = null,
    onSecondary: (() -> Unit)? = null,
    linkText: String? = null,
    linkSeparator: String = " ",
    closeOnLinkClick: Boolean = true,
    linkColor: Color? = null,
    underlineLink: Boolean = true,
    emptyText: String = " ",
    isTitleCentered: Boolean = true,
    titleColor: Color? = null,
    bodyColor: Color? = null,
    isBodyCentered: Boolean = true,
    onLinkClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {},
    dismiss: () -> Unit,
) {
    // The confirm button always comes first and is given onConfirm directly, so this button does
    // not call dismiss itself.
    val buttons = buildList {
        add(AlertButton(confirmText, ButtonStyle.PRIMARY, onConfirm))
        if (secondaryText != null) {
            // The secondary button is added only when secondaryText is non-null; it runs
            // onSecondary if given and then always calls dismiss, even when onSecondary is null.
            add(AlertButton(secondaryText, ButtonStyle.SECONDARY) {
                onSecondary?.invoke()
                dismiss()
            })
        }
    }

    // An empty body is replaced by emptyText, a single space by default; isCancelable is passed as
    // closable, and dismiss is passed as onClose.
    AlertContent(
        title = title,
        message = body.ifEmpty { emptyText },
        buttons = buttons,
        closable = isCancelable,
        onClose = dismiss,
        linkText = linkText,
        linkSeparator = linkSeparator,
        closeOnLinkClick = closeOnLinkClick,
        isTitleCentered = isTitleCentered,
        titleColor = titleColor,
        isBodyCentered = isBodyCentered,
        textColor = bodyColor,
        linkColor = linkColor,
        underlineLink = underlineLink,
        onLinkClick = onLinkClick,
        content = content,
    )

}
