/*
 * Shows a notice dialog whose content is drawn in Compose from strings passed in as fragment
 * arguments. newInstance stores every text and the agreement URL in the arguments bundle, and
 * onCreateView reads them back. The texts go to FreeDownloadNoticeContent along with three
 * callbacks. The link callback opens the agreement URL through the common/web route, while confirm
 * and cancel each report a result map through setResult.
 */
package com.app.mobile.services.downloader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.app.mobile.Router
import com.app.mobile.common.dialog.BaseDialogFragment

class FreeDownloadNoticeDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_AGREEMENT_PREFIX = "agreement_prefix"
        private const val KEY_AGREEMENT_TEXT = "agreement_text"
        private const val KEY_SUPPRESS_TEXT = "suppress_text"
        private const val KEY_CONFIRM_TEXT = "confirm_text"
        private const val KEY_CANCEL_TEXT = "cancel_text"
        private const val KEY_AGREEMENT_URL = "agreement_url"

        /**
         * Use this factory instead of the constructor, because the texts exist only in the
         * arguments, which the framework restores when it recreates the fragment.
         */
        fun newInstance(
            title: String,
            description: String,
            agreementPrefix: String,
            agreementText: String,
            suppressText: String,
            confirmText: String,
            cancelText: String,
            agreementUrl: String,
        ): FreeDownloadNoticeDialog {
            return FreeDownloadNoticeDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_DESCRIPTION, description)
                    putString(KEY_AGREEMENT_PREFIX, agreementPrefix)
                    putString(KEY_AGREEMENT_TEXT, agreementText)
                    putString(KEY_SUPPRESS_TEXT, suppressText)
                    putString(KEY_CONFIRM_TEXT, confirmText)
                    putString(KEY_CANCEL_TEXT, cancelText)
                    putString(KEY_AGREEMENT_URL, agreementUrl)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // If a key is missing, orEmpty gives an empty string instead of null, so the dialog
            // still renders with blank text.
            val title = requireArguments().getString(KEY_TITLE).orEmpty()
            val description = requireArguments().getString(KEY_DESCRIPTION).orEmpty()
            val agreementPrefix = requireArguments().getString(KEY_AGREEMENT_PREFIX).orEmpty()
            val agreementText = requireArguments().getString(KEY_AGREEMENT_TEXT).orEmpty()
            val suppressText = requireArguments().getString(KEY_SUPPRESS_TEXT).orEmpty()
            val confirmText = requireArguments().getString(KEY_CONFIRM_TEXT).orEmpty()
            val cancelText = requireArguments().getString(KEY_CANCEL_TEXT).orEmpty()
            // Keying on the fragment instance keeps the same lambda across recompositions, so the
            // callbacks are not rebuilt on every redraw.
            val onAgreementClick = remember(this@FreeDownloadNoticeDialog) {
                {
                    val bundle = Bundle().apply {
                        // The URL is read from the arguments only when the link is tapped and is
                        // passed to the web route under the "url" key.
                        putString("url", requireArguments().getString(KEY_AGREEMENT_URL).orEmpty())
                    }
                    Router.open("common/web", bundle)
                }
            }
            val onConfirm = remember(this@FreeDownloadNoticeDialog) {
                { suppress: Boolean ->
                    setResult(mapOf("action" to 0, "suppress" to suppress))
                }
            }
            val onCancel = remember(this@FreeDownloadNoticeDialog) {
                {
                    // Cancel reports a map whose only key is "action2", so a cancel never carries
                    // the checkbox state.
                    setResult(mapOf("action2" to 0))
                }
            }
            // The names do not line up one to one: the agreement prefix becomes agreementText, the
            // agreement text becomes linkText, and the suppress text becomes checkboxText.
            FreeDownloadNoticeContent(
                title = title,
                description = description,
                agreementText = agreementPrefix,
                linkText = agreementText,
                checkboxText = suppressText,
                confirmText = confirmText,
                cancelText = cancelText,
                onLinkClick = onAgreementClick,
                onConfirm = onConfirm,
                onCancel = onCancel,
            )
        }
    }
}
