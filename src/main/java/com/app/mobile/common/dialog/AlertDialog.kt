/*
 * Defines a dialog fragment whose text, flags and optional cost/balance detail come from its
 * arguments Bundle, which newInstance fills under the private KEY_ constants. The lazy properties
 * read that Bundle back the first time they are accessed, and onCreateView passes their values
 * into AlertView inside a ComposeView. The button handlers call setResult with an "action" or
 * "action2" key, the link handler routes its URL to "common/web", and dismiss closes the fragment.
 * AlertDetailRows and AlertDetailRow draw the optional cost and balance block that goes into
 * AlertView's content slot.
 */
package com.app.mobile.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.popup.AlertView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle

/**
 * Build instances through newInstance so that every key is present in arguments, because the lazy
 * properties below fall back to their defaults only when arguments is null.
 */
class AlertDialog : BaseDialogFragment() {
    /**
     * Each lazy value is read from arguments once and then cached for the life of the fragment, so
     * changing arguments after first access has no effect.
     */
    val title: String by lazy {
        arguments?.getString(KEY_TITLE) ?: ""
    }

    val body: String by lazy {
        arguments?.getString(KEY_BODY) ?: ""
    }

    val button: String by lazy {
        arguments?.getString(KEY_BUTTON) ?: ""
    }

    /**
     * Stays null when newInstance got no secondaryButtonText, since putString stores the null and
     * getString returns it.
     */
    val secondaryButton: String? by lazy {
        arguments?.getString(KEY_SECONDARY_BUTTON)
    }

    val closeable: Boolean by lazy {
        arguments?.getBoolean(KEY_CLOSEABLE) ?: false
    }

    val linkText: String? by lazy {
        arguments?.getString(KEY_LINK_TEXT)
    }

    val linkUrl: String? by lazy {
        arguments?.getString(KEY_LINK_URL)
    }

    val linkSeparator: String by lazy {
        arguments?.getString(KEY_LINK_SEPARATOR) ?: " "
    }

    /**
     * The true fallback applies only when arguments is null; a Bundle without this key would make
     * getBoolean return false.
     */
    val closeOnLinkClick: Boolean by lazy {
        arguments?.getBoolean(KEY_CLOSE_ON_LINK_CLICK) ?: true
    }

    val bodyTertiaryColor: Boolean by lazy {
        arguments?.getBoolean(KEY_BODY_TERTIARY_COLOR) ?: false
    }

    val linkPrimaryColor: Boolean by lazy {
        arguments?.getBoolean(KEY_LINK_PRIMARY_COLOR) ?: false
    }

    val underlineLink: Boolean by lazy {
        arguments?.getBoolean(KEY_UNDERLINE_LINK) ?: true
    }

    /**
     * detailCost and detailBalance only render when both are non-null; see detailsContent.
     */
    private val detailCost: String? by lazy {
        arguments?.getString(KEY_DETAIL_COST)
    }

    private val detailBalance: String? by lazy {
        arguments?.getString(KEY_DETAIL_BALANCE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // These locals shadow the properties, so each lazy delegate is read once per
                // composition and the AlertView call below uses plain values.
                val title = title
                val body = body
                val button = button
                val secondaryButton = secondaryButton
                val closeable = closeable
                val linkText = linkText
                val linkSeparator = linkSeparator
                val closeOnLinkClick = closeOnLinkClick
                // colorResource must run inside composition, so the flag is turned into a color
                // here; null is passed when the flag is off.
                val bodyColor = if (bodyTertiaryColor) colorResource(id = R.color.textTertiaryColor) else null
                val linkColor = if (linkPrimaryColor) colorResource(id = R.color.textPrimaryColor) else null
                val underlineLink = underlineLink
                // Keyed on this fragment, remember keeps the same lambda instance across
                // recompositions instead of making a new one each pass.
                val onButtonClick: () -> Unit = remember(this@AlertDialog) {{
                    setResult(mapOf("action" to 0))
                }}
                val onSecondaryButtonClick: () -> Unit = remember(this@AlertDialog) {{
                    setResult(mapOf("action2" to 0))
                }}
                // linkUrl is read when the link is clicked, not during composition; a null or
                // empty URL makes the click do nothing.
                val onLinkClick: () -> Unit = remember(this@AlertDialog) {{
                    (linkUrl?.takeIf { it.isNotEmpty() })?.let { url ->
                        val bundle = Bundle().apply {
                            // The "url" key is what the "common/web" route is given in its Bundle.
                            putString("url", url)
                        }
                        Router.open("common/web", bundle)
                    }
                }}
                // This content emits AlertDetailRows only when both cost and balance are set; if
                // either is missing, the slot stays empty.
                val detailsContent: @Composable ColumnScope.() -> Unit = {
                    val cost = detailCost
                    val balance = detailBalance
                    if (cost != null && balance != null) {
                        AlertDetailRows(cost = cost, balance = balance)
                    }
                }
                val onDismiss: () -> Unit = remember(this@AlertDialog) {{
                    dismiss()
                }}
                AlertView(
                    title = title,
                    body = body,
                    isCancelable = closeable,
                    confirmText = button,
                    onConfirm = onButtonClick,
                    secondaryText = secondaryButton,
                    onSecondary = onSecondaryButtonClick,
                    linkText = linkText,
                    linkSeparator = linkSeparator,
                    closeOnLinkClick = closeOnLinkClick,
                    bodyColor = bodyColor,
                    linkColor = linkColor,
                    underlineLink = underlineLink,
                    onLinkClick = onLinkClick,
                    content = detailsContent,
                    dismiss = onDismiss
                )
            }
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"
        private const val KEY_BUTTON = "button"
        private const val KEY_SECONDARY_BUTTON = "secondary_button"
        private const val KEY_CLOSEABLE = "is_closeable"
        private const val KEY_LINK_TEXT = "link_text"
        private const val KEY_LINK_URL = "link_url"
        private const val KEY_LINK_SEPARATOR = "link_separator"
        private const val KEY_CLOSE_ON_LINK_CLICK = "close_on_link_click"
        private const val KEY_BODY_TERTIARY_COLOR = "body_tertiary_color"
        private const val KEY_LINK_PRIMARY_COLOR = "link_primary_color"
        private const val KEY_UNDERLINE_LINK = "underline_link"
        private const val KEY_DETAIL_COST = "detail_cost"
        private const val KEY_DETAIL_BALANCE = "detail_balance"

        /**
         * Stores every parameter in a new Bundle, nullable strings included, so each lazy property
         * finds its key; for example, with default arguments, linkSeparator is " " and
         * underlineLink is true.
         */
        fun newInstance(
            title: String,
            body: String,
            button: String,
            secondaryButtonText: String? = null,
            closeable: Boolean = false,
            linkText: String? = null,
            linkUrl: String? = null,
            linkSeparator: String = " ",
            closeOnLinkClick: Boolean = true,
            bodyTertiaryColor: Boolean = false,
            linkPrimaryColor: Boolean = false,
            underlineLink: Boolean = true,
            detailCost: String? = null,
            detailBalance: String? = null
        ): AlertDialog {
            val alertDialog = AlertDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_BODY, body)
            bundle.putString(KEY_BUTTON, button)
            bundle.putString(KEY_SECONDARY_BUTTON, secondaryButtonText)
            bundle.putBoolean(KEY_CLOSEABLE, closeable)
            bundle.putString(KEY_LINK_TEXT, linkText)
            bundle.putString(KEY_LINK_URL, linkUrl)
            bundle.putString(KEY_LINK_SEPARATOR, linkSeparator)
            bundle.putBoolean(KEY_CLOSE_ON_LINK_CLICK, closeOnLinkClick)
            bundle.putBoolean(KEY_BODY_TERTIARY_COLOR, bodyTertiaryColor)
            bundle.putBoolean(KEY_LINK_PRIMARY_COLOR, linkPrimaryColor)
            bundle.putBoolean(KEY_UNDERLINE_LINK, underlineLink)
            bundle.putString(KEY_DETAIL_COST, detailCost)
            bundle.putString(KEY_DETAIL_BALANCE, detailBalance)
            // Arguments must be set before the fragment is shown, because the lazy properties read
            // them on first access.
            alertDialog.arguments = bundle
            return alertDialog
        }
    }
}

/** Horizontal rules + label / value rows (e.g. critique cost and balance). */
@Composable
internal fun AlertDetailRows(cost: String, balance: String) {
    // The 28dp top padding separates the detail block from the content above it, and this divider
    // also forms the top rule of the cost row.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 28.dp),
        color = colorResource(R.color.border1Color),
    )
    AlertDetailRow(
        label = stringResource(R.string.critique_confirm_cost_label),
        value = cost,
    )
    // This divider has no padding and sits directly between the cost row and the balance row.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.border1Color),
    )
    AlertDetailRow(
        label = stringResource(R.string.critique_confirm_balance_label),
        value = balance,
    )
}

@Composable
private fun AlertDetailRow(label: String, value: String) {
    // SpaceBetween pushes the label to the start and the value to the end, and the 16dp vertical
    // padding sets the height of each row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            style = MobileTextStyle.body(),
            color = colorResource(R.color.textPrimaryColor),
        )
        // The value uses the same body style as the label but with a SemiBold weight, so it stands
        // out from the label.
        Text(
            text = value,
            style = MobileTextStyle.body().copy(fontWeight = FontWeight.SemiBold),
            color = colorResource(R.color.textPrimaryColor),
        )
    }
}
