/*
 * Shows a bottom sheet that asks the user to accept the app's agreements before going on.
 * App.isCom() picks between two sets of text resources and link targets. The body resource is
 * split on "%s" and rebuilt as annotated text with three clickable links: terms of service,
 * privacy policy, and either a licensing-service page or a third-party sharing list. Each link
 * runs its caller callback where one is given, then dismiss, then opens the "common/web" route
 * with a URL from ConfigManager. The close icon calls only dismiss, and the confirm button calls
 * only confirm.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.app.mobile.common.view

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.noRippleClickable
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.toSp

@Composable
fun PrivacyBottomSheet(
    clickPrivacy: () -> Unit,
    clickTos: () -> Unit,
    confirm: () -> Unit,
    dismiss: () -> Unit,
) {
    // Each of these resource pairs is chosen by App.isCom(). The licensing and third-party strings
    // on the next lines are fixed, and the choice between them is made later, where the third link
    // is built.
    val title = if (App.isCom()) R.string.comlogin_agreement_title
    else R.string.cnlogin_agreement_title
    val content = if (App.isCom()) R.string.comlogin_agreement_body else
        R.string.cnlogin_agreement_body
    val tos = if (App.isCom()) R.string.comapp_agreement_termsofservice
    else R.string.cnapp_agreement_termsofservice
    val privacyValue = if (App.isCom()) R.string.comapp_agreement_privacypolicy
    else R.string.cnapp_agreement_privacypolicy
    val serviceStr = R.string.comapp_agreement_licensingservice
    val thirdPartyStr = R.string.cnapp_agreement_thirdpartydatasharinglist
    val confirmStr = if (App.isCom()) R.string.comlogin_agreement_confirm
    else R.string.cnlogin_agreement_confirm
    // All three links share this span style, so they keep the primary text colour and stand out
    // from the tertiary colour that the surrounding body text gets below.
    val termsPrivacyStyle = SpanStyle(
        color = colorResource(R.color.textPrimaryColor), fontSize = 14.dp.toSp(),
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.SansSerif,
    )
    ComposeBottomSheet(dismiss = dismiss) {
        Box(contentAlignment = Alignment.TopStart) {
            // Modifier order sets the hit area. The outer padding places the icon, size(36) and
            // the click handler give a 36dp tap target, and the inner padding(6) draws the image
            // at 24dp inside it.
            Image(painter = painterResource(R.drawable.icon_x_1),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 10.dp, end = 10.dp)
                    .size(36.dp)
                    .noRippleClickable {
                        // The close icon dismisses the sheet without calling confirm or any link
                        // callback.
                        dismiss()
                    }
                    .padding(6.dp))
            Column(
                Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 48.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(id = title),
                    style = PxTextStyle.heading_medium_l().copy(
                        fontSize = 18.dp.toSp(),
                        fontWeight = FontWeight.W600,
                        lineHeight = 24.dp.toSp()
                    )
                )

                // Each "%s" is filled in order by a link: terms of service, privacy policy, then
                // the licensing or third-party list. A body like "A %s B %s C %s D" splits into 4
                // pieces: the first leads, and the pieces after each placeholder follow their link.
                val spans = stringResource(id = content).split("%s")

                val termsOfService = stringResource(id = tos)

                // Keyed on clickTos and dismiss, so the lambda and the listener built from it are
                // created again only when the caller passes new callbacks.
                val openTermsOfService: () -> Unit = remember(clickTos, dismiss) {
                    {
                        clickTos()
                        dismiss()

                        // The route is opened after clickTos and dismiss, so the sheet is already
                        // asked to close when the web page is pushed.
                        Router.open("common/web", Bundle().apply {
                            putString("url", ConfigManager.termsURL)
                        })
                    }
                }
                val termsListener =
                    remember(openTermsOfService) { LinkInteractionListener { openTermsOfService() } }
                val agreementText = buildAnnotatedString {
                    // split always returns at least one piece, so spans[0] exists even when the
                    // body holds no "%s".
                    append(spans[0])
                    withLink(
                        LinkAnnotation.Clickable(
                            "",
                            TextLinkStyles(termsPrivacyStyle),
                            termsListener
                        )
                    ) {
                        append(termsOfService)
                    }
                    // The pieces after the links are guarded, but all three links are always
                    // appended. For example, a body "A %s B" splits into ["A ", " B"] and renders
                    // as "A [terms] B[privacy][licensing]", with the last two links run together.
                    // Pieces after a fourth "%s" are dropped.
                    if (spans.size > 1) {
                        append(spans[1])
                    }

                    // buildAnnotatedString runs its builder inline during composition, so remember
                    // and stringResource work here. They are called in the same order on every
                    // recomposition.
                    val openPrivacyPolicy: () -> Unit = remember(clickPrivacy, dismiss) {
                        {
                            clickPrivacy()

                            dismiss()

                            Router.open("common/web", Bundle().apply {
                                putString("url", ConfigManager.privacyURL)
                            })
                        }
                    }
                    val interactionListener =
                        remember(openPrivacyPolicy) { LinkInteractionListener { openPrivacyPolicy() } }
                    withLink(
                        LinkAnnotation.Clickable(
                            "",
                            TextLinkStyles(termsPrivacyStyle),
                            interactionListener
                        )
                    ) {
                        append(stringResource(id = privacyValue))
                    }
                    if (spans.size > 2) {
                        append(spans[2])
                    }

                    // This link has no caller callback, so it is keyed only on dismiss. The URL is
                    // chosen by App.isCom() when the link is clicked, not when it is composed.
                    val openServiceOrSharingList: () -> Unit = remember(dismiss) {
                        {
                            dismiss()

                            Router.open("common/web", Bundle().apply {
                                putString(
                                    "url", if (App.isCom()) {
                                        ConfigManager.licensingServiceURL
                                    } else {
                                        ConfigManager.thirdPartySharingListURL
                                    }
                                )
                            })
                        }
                    }

                    val onClick = remember(openServiceOrSharingList) { LinkInteractionListener { openServiceOrSharingList() } }
                    // Only this link gets a non-empty tag, and the tag follows the same
                    // App.isCom() choice as its text and URL.
                    withLink(
                        LinkAnnotation.Clickable(
                            if (App.isCom()) "licensingUpload" else "thirdPartySharingList",
                            TextLinkStyles(termsPrivacyStyle),
                            onClick
                        )
                    ) {
                        append(stringResource(id = if (App.isCom()) serviceStr else thirdPartyStr))
                    }
                    if (spans.size > 3) {
                        append(spans[3])
                    }
                }

                // The link spans carry their own colour, which overrides the tertiary colour set
                // here for the plain pieces.
                Text(
                    agreementText,
                    modifier = Modifier.padding(top = 24.dp),
                    color = colorResource(id = R.color.textTertiaryColor),
                    style = PxTextStyle.body_regular_s()
                )
                // The button is always enabled, so the user can confirm without opening any of the
                // links.
                CommonButton(
                    Modifier
                        .padding(top = 24.dp, start = 48.dp, end = 48.dp)
                        .fillMaxWidth(), stringResource(id = confirmStr), enabled = true, weight = FontWeight.W600
                ) {
                    // Unlike the links and the close icon, confirming does not call dismiss here.
                    confirm()
                }
            }
        }
    }
}
