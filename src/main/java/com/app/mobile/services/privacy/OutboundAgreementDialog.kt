/*
 * Asks the user to agree or disagree to a data-transfer agreement in a Compose-based dialog
 * fragment. The five display strings travel through the fragment arguments, and onCreateView reads
 * them back when it builds the content. One phrase inside the description is drawn as a link that
 * opens a web page at a configured URL. Each button reports back through setResult with its own
 * map key, "action" for agree and "action2" for disagree, so the caller can tell the two answers
 * apart.
 */
package com.app.mobile.services.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.popup.AlertButton
import com.app.mobile.common.popup.AlertContent
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.services.config.ConfigManager

class OutboundAgreementDialog : BaseDialogFragment() {
    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val AGREEMENT = "agreement"
        private const val AGREE = "agree"
        private const val DISAGREE = "disagree"

        /**
         * The strings are stored in the arguments Bundle rather than in fields, so Android
         * restores them when it recreates the fragment.
         */
        fun newInstance(
            title: String,
            description: String,
            agreement: String,
            agree: String,
            disagree: String
        ) = OutboundAgreementDialog().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(DESCRIPTION, description)
                putString(AGREEMENT, agreement)
                putString(AGREE, agree)
                putString(DISAGREE, disagree)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog's view is a ComposeView created directly instead of an inflated layout, and
        // all of its UI comes from AgreementDialogContent.
        return ComposeView(requireContext()).apply {
            setContent {
                AgreementDialogContent()
            }
        }
    }

    @Composable
    private fun AgreementDialogContent() {
        // Missing arguments become empty strings. An empty agreement disables the link, and an
        // empty description renders no text.
        val description = requireArguments().getString(DESCRIPTION) ?: ""
        val agreement = requireArguments().getString(AGREEMENT) ?: ""

        // Only the key of each result map is meaningful, since the value is always 0. The agree
        // button sends "action" and the disagree button sends "action2".
        AlertContent(
            title = requireArguments().getString(TITLE),
            buttons = listOf(
                AlertButton(
                    text = requireArguments().getString(AGREE) ?: "",
                    onClick = {
                        setResult(mapOf("action" to 0))
                    }
                ),
                AlertButton(
                    text = requireArguments().getString(DISAGREE) ?: "",
                    style = ButtonStyle.SECONDARY,
                    onClick = {
                        setResult(mapOf("action2" to 0))
                    }
                ),
            ),
            content = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 12.dp),
                    text = buildAnnotatedString {
                        // The agreement text inside the description becomes a clickable link
                        val index = if (agreement.isEmpty()) -1 else description.indexOf(agreement)
                        // A negative index means either no agreement phrase was given or the
                        // description does not contain it, so the description is shown as plain
                        // text. indexOf links only the first occurrence.
                        if (index < 0) {
                            append(description)
                        } else {
                            // For example, with description "Read the Policy now" and agreement
                            // "Policy", index is 9, so "Read the " is appended first.
                            append(description.substring(0, index))

                            // The link is drawn in the brand cyan colour, and the click is handled
                            // here instead of opening a URL stored in the text.
                            val annotation = LinkAnnotation.Clickable(
                                tag = AGREEMENT,
                                styles = TextLinkStyles(
                                    style = SpanStyle(color = colorResource(R.color.brandCyanColor))
                                ),
                                linkInteractionListener = LinkInteractionListener {
                                    val args = Bundle().apply {
                                        // The URL is read from ConfigManager when the link is
                                        // clicked, not when the dialog is created.
                                        putString("url", ConfigManager.crossBorderDataTransferURL)
                                    }
                                    Router.open("common/web", args)
                                }
                            )
                            // Only the agreement phrase carries the link, so taps on the rest of
                            // the description do nothing.
                            withLink(annotation) {
                                append(agreement)
                            }

                            // Continuing the example, index 9 plus length 6 gives 15, so " now" is
                            // appended. This cannot go out of range because indexOf matched the
                            // whole phrase.
                            append(description.substring(index + agreement.length))
                        }
                    },
                    color = colorResource(R.color.textSecondaryColor),
                    style = MobileTextStyle.body()
                )
            }
        )
    }
}
