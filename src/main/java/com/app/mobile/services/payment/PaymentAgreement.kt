/*
 * Renders a payment-agreement checkbox row whose text holds a tappable membership-service label,
 * an error toast naming that same label, and a modal dialog offering to agree and pay or to
 * decline. The label is chosen from one of two string resources by App.isCn(), the same way in the
 * row and in the toast. Every link calls openPaymentAgreement, which opens
 * ConfigManager.membershipServiceURL through the Router. When that URL is empty, the row and the
 * dialog show the same words as plain, unclickable text. Checkbox state lives with the caller, and
 * the row only reports the toggled value.
 */
package com.app.mobile.services.payment

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.view.PXCheckbox
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.config.ConfigManager

/**
 * The row is stateless, so the box changes only when the caller passes the new checked value back
 * in. textColor and linkColor are color resource ids, which colorResource resolves during
 * composition.
 */
@Composable
fun PaymentAgreementRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    textColor: Int = R.color.textPrimaryColor,
    linkColor: Int = R.color.brandCyanColor
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A tap reports the inverse of the current value. A caller that ignores onCheckedChange
        // leaves the box as it was.
        PXCheckbox(
            checked = checked,
            onClick = { onCheckedChange(!checked) }
        )
        val agreementTextColor = colorResource(linkColor)
        // This region choice matches showMembershipAgreementRequiredToast, so the row and the
        // error toast name the same label.
        val membershipLabel = stringResource(
            if (App.isCn()) {
                R.string.cnapp_agreement_membershipservice
            } else {
                R.string.comapp_agreement_membershipservice
            }
        )
        // The label is inserted into the template and then found again with indexOf, so the link
        // span covers exactly the label's characters.
        val template = stringResource(R.string.membership_subscribe_checkbox, membershipLabel)
        // indexOf gives the first match, or -1 when the localized template does not contain the
        // label verbatim. A value of -1 sends the text to the plain branch below.
        val start = template.indexOf(membershipLabel)
        val url = ConfigManager.membershipServiceURL
        Text(
            text = buildAnnotatedString {
                // Only the label part becomes a link, and only when an agreement URL is configured
                if (start >= 0 && url.isNotEmpty()) {
                    append(template.substring(0, start))
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "payment_agreement",
                            styles = TextLinkStyles(
                                style = SpanStyle(color = agreementTextColor)
                            ),
                            linkInteractionListener = {
                                openPaymentAgreement()
                            }
                        )
                    ) {
                        append(membershipLabel)
                    }
                    append(template.substring(start + membershipLabel.length))
                } else {
                    append(template)
                }
            },
            modifier = Modifier.weight(1f),
            color = colorResource(textColor),
            style = PxTextStyle.body_regular_s()
        )
    }
}

/**
 * The label and message come from App.instance.getLanguageString instead of Compose resources, so
 * this function needs no composition context.
 */
fun showMembershipAgreementRequiredToast() {
    val membershipLabel = if (App.isCn()) {
        App.instance.getLanguageString(R.string.cnapp_agreement_membershipservice)
    } else {
        App.instance.getLanguageString(R.string.comapp_agreement_membershipservice)
    }
    App.instance.showErrorToast(
        App.instance.getLanguageString(R.string.membership_subscribe_checkbox_error, membershipLabel)
    )
}

/**
 * The dialog never hides itself. The caller must stop showing it after onAgreeAndPay or onDismiss.
 * A back press or an outside tap triggers onDismiss, just as the decline button does.
 */
@Composable
fun PaymentAgreementDialog(
    onAgreeAndPay: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            color = colorResource(R.color.modalBgColor)
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = "请先阅读并同意协议",
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.heading_medium_s()
                    )
                    Text(
                        text = buildAnnotatedString {
                            append("已阅读并同意")
                            // This link is added only when an agreement URL is configured.
                            if (ConfigManager.membershipServiceURL.isNotEmpty()) {
                                withLink(
                                    LinkAnnotation.Clickable(
                                        tag = "payment_agreement",
                                        styles = TextLinkStyles(
                                            style = SpanStyle(color = colorResource(R.color.brandCyanColor))
                                        ),
                                        linkInteractionListener = {
                                            openPaymentAgreement()
                                        }
                                    )
                                ) {
                                    append("《支付协议条款》")
                                }
                            } else {
                                // The same bracketed title is added in both branches, so the
                                // visible text stays the same and only the click behavior differs.
                                append("《支付协议条款》")
                            }
                        },
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.body_regular_s()
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    CommonButtonV3(
                        modifier = Modifier.fillMaxWidth(),
                        text = "同意并支付",
                        style = ButtonStyle.PRIMARY,
                        size = ButtonSizeV3.XL,
                        onClick = onAgreeAndPay
                    )
                    // Declining calls the same onDismiss as dismissing the dialog, so the caller
                    // cannot tell the two apart.
                    CommonButtonV3(
                        modifier = Modifier.fillMaxWidth(),
                        text = "不同意",
                        style = ButtonStyle.SECONDARY,
                        size = ButtonSizeV3.XL,
                        onClick = onDismiss
                    )
                }
            }
        }
    }
}

/**
 * The URL is read when the link is tapped, not when the text is composed. Callers add the link
 * only after checking at composition that the URL is non-empty.
 */
private fun openPaymentAgreement() {
    // The route gets a Bundle whose "url" key carries the agreement address for the web screen.
    Router.open("common/web", Bundle().apply {
        putString("url", ConfigManager.membershipServiceURL)
    })
}
