/*
 * Builds two consent rows for a sign-in screen, each made of a checkbox image and a paragraph
 * whose link words open a web page through Router.open("common/web") with a "url" extra taken from
 * ConfigManager. Checked state belongs to the caller: the icon only invokes click, so the caller
 * must flip checked and recompose for the box to change. PrivacyCheckBox splits a localized
 * description on "%s" and fills the gaps with link spans, choosing strings, spacing and the last
 * link by App.isCom(). DataTransferCheckBox keeps only the text before the first placeholder and
 * appends one link. Both draw the box with AgreementCheckBoxIcon.
 */
package com.app.mobile.common.view

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.noRippleClickable
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.toSp

/**
 * 隐私协议勾选行：勾选框 + 带服务条款、隐私政策等链接的说明文字。
 */
@Deprecated("勾选框样式已过时，新代码请用 PXCheckbox（勾选框）+ 富文本标签组合实现")
@Composable
fun PrivacyCheckBox(modifier: Modifier, checked: Boolean, click: () -> Unit) {
    // Children align to the top, so the icon's 2 dp top padding lines it up with the first text
    // line even when the text wraps. The Com layout uses an 8 dp gap and no start inset; the other
    // layout uses a 2 dp gap plus a 6 dp inset.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            if (App.isCom()) 8.dp else 2.dp,
        ), verticalAlignment = Alignment.Top
    ) {
        AgreementCheckBoxIcon(
            checked = checked,
            click = click,
            startPadding = if (App.isCom()) 0.dp else 6.dp,
        )

        // Used only as the link style, so link words render in textPrimaryColor while plain
        // segments take textTertiaryColor from the Text below.
        val style =
            SpanStyle(
                color = colorResource(R.color.textPrimaryColor),
                fontSize = 14.dp.toSp(),
                fontWeight = FontWeight.W400,
                fontFamily = FontFamily.SansSerif
            )

        // 说明文字以 "%s" 分隔，各段之间插入协议链接
        val textList: List<String> = if (App.isCom()) {
            stringResource(R.string.comlogin_agreement_description)
        } else {
            stringResource(R.string.cnlogin_agreement_description)
        }.split("%s")
        // Segments and links are appended strictly in sequence, so reordering the blocks below
        // changes which words sit next to which link.
        val builder = AnnotatedString.Builder()

        if (textList.isNotEmpty()) {
            builder.append(textList[0])
        }

        // With no keys, remember keeps one listener for the life of this composition. The URL is
        // read from ConfigManager when the link is clicked, not when the listener is remembered,
        // so a later config change still takes effect.
        val agreementClick = remember {

            LinkInteractionListener {
                val bundle = Bundle()
                bundle.putString("url", ConfigManager.termsURL)
                val params = mutableMapOf<String, Any>()
                Router.open("common/web", bundle)
            }
        }
        val agreementStyles = TextLinkStyles(style)

        // pushLink returns this annotation's stack index. pop(startIndex) in the finally block
        // closes the link even if append throws, so following text does not fall inside the link
        // span.
        var startIndex = builder.pushLink(
            LinkAnnotation.Clickable(
                tag = "",
                styles = agreementStyles,
                linkInteractionListener = agreementClick
            )
        )

        val termsText =
            if (App.isCom()) {
                stringResource(id = R.string.comapp_agreement_termsofservice)
            } else {
                stringResource(id = R.string.cnapp_agreement_termsofservice)
            }
        try {
            builder.append(termsText)
        } finally {
            builder.pop(startIndex)
        }

        // The size checks skip segments that a translation does not have. The links themselves are
        // appended unconditionally, so a string with fewer placeholders still shows every link.
        // For example, "Agree %s" gives "Agree " and "", and the links then follow each other with
        // nothing between them.
        if (textList.size > 1) {
            builder.append(textList[1])
        }

        val privacyClick = remember {
            LinkInteractionListener {
                val bundle = Bundle()
                bundle.putString("url", ConfigManager.privacyURL)
                Router.open("common/web", bundle)
            }
        }

        val privacyStyles = TextLinkStyles(style = style)

        startIndex = builder.pushLink(
            LinkAnnotation.Clickable(
                tag = "",
                styles = privacyStyles,
                linkInteractionListener = privacyClick
            )
        )
        val privacyText =
            if (App.isCom()) {
                stringResource(id = R.string.comapp_agreement_privacypolicy)
            } else {
                stringResource(id = R.string.cnapp_agreement_privacypolicy)
            }

        try {
            builder.append(privacyText)
        } finally {
            builder.pop(startIndex)
        }

        if (textList.size > 2) {
            builder.append(textList[2])
        }

        // The Com build links the licensing service page as the third link, and other builds link
        // the third-party data sharing list. Both branches use textList[3] as the trailing
        // segment, and any segment past index 3 is never shown.
        if (App.isCom()) {
            val licensingUploadClick = remember {
                LinkInteractionListener {
                    val bundle = Bundle()
                    bundle.putString("url", ConfigManager.licensingServiceURL)
                    Router.open("common/web", bundle)
                }
            }

            val licensingUploadStyles = TextLinkStyles(style = style)

            startIndex = builder.pushLink(
                LinkAnnotation.Clickable(
                    tag = "licensingUpload",
                    styles = licensingUploadStyles,
                    linkInteractionListener = licensingUploadClick
                )
            )
            val licensingServiceText =
                stringResource(id = R.string.comapp_agreement_licensingservice)
            try {
                builder.append(licensingServiceText)
            } finally {
                builder.pop(startIndex)
            }

            if (textList.size > 3) {
                builder.append(textList[3])
            }
        } else {
            val thirdPartySharingListClick = remember {
                LinkInteractionListener {
                    val bundle = Bundle()
                    bundle.putString("url", ConfigManager.thirdPartySharingListURL)
                    Router.open("common/web", bundle)
                }
            }

            val thirdPartySharingListStyles = TextLinkStyles(style = style)

            startIndex = builder.pushLink(
                LinkAnnotation.Clickable(
                    tag = "thirdPartySharingList",
                    styles = thirdPartySharingListStyles,
                    linkInteractionListener = thirdPartySharingListClick
                )
            )
            val thirdPartySharingListText =
                stringResource(id = R.string.cnapp_agreement_thirdpartydatasharinglist)
            try {
                builder.append(thirdPartySharingListText)
            } finally {
                builder.pop(startIndex)
            }

            if (textList.size > 3) {
                builder.append(textList[3])
            }
        }

        // The builder is rebuilt on every recomposition. The Text color applies only to spans that
        // carry no color of their own.
        Text(
            text = builder.toAnnotatedString(),
            color = colorResource(R.color.textTertiaryColor),
            style = PxTextStyle.body_regular_s()
        )
    }


}

/**
 * Separate consent row for cross-border data transfer. It uses fixed spacing, a 2 dp gap and a 6
 * dp icon inset, matching the non-Com branch of PrivacyCheckBox.
 */
@Composable
fun DataTransferCheckBox(modifier: Modifier, checked: Boolean, click: () -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            2.dp,
        ), verticalAlignment = Alignment.Top
    ) {
        AgreementCheckBoxIcon(
            checked = checked,
            click = click,
            startPadding = 6.dp,
        )

        val builder = AnnotatedString.Builder()

        // substringBefore returns the whole string when "%s" is absent, so the link then follows
        // the full description. Any text after the first placeholder is dropped.
        val leadingText = stringResource(R.string.cnlogin_agreement_datatransfer_description).substringBefore("%s")

        builder.append(leadingText)

        val dataTransferClick = remember {
            LinkInteractionListener {
                val bundle = Bundle()
                bundle.putString("url", ConfigManager.crossBorderDataTransferURL)
                Router.open("common/web", bundle)
            }
        }

        // This style sets only the color and removes the underline. The link's size and weight
        // come from PxTextStyle.body_regular_s on the Text.
        val dataTransferStyles = TextLinkStyles(
            style = SpanStyle(
                color = colorResource(R.color.textPrimaryColor),
                textDecoration = TextDecoration.None
            )
        )

        // Same push, append and pop-in-finally pattern as in PrivacyCheckBox, so the span is
        // closed right after the link text.
        val startIndex = builder.pushLink(
            LinkAnnotation.Clickable(
                tag = "dataTransfer",
                styles = dataTransferStyles,
                linkInteractionListener = dataTransferClick
            )
        )
        val dataTransferText = stringResource(id = R.string.cnapp_agreement_crossborderdatatransfer)
        try {
            builder.append(dataTransferText)
        } finally {
            builder.pop(startIndex)
        }

        Text(
            text = builder.toAnnotatedString(),
            color = colorResource(R.color.textTertiaryColor),
            style = PxTextStyle.body_regular_s()
        )
    }
}

/**
 * Draws a 20 dp box from the on and off drawables. With contentDescription null, accessibility
 * services get no label for it. Only this image carries the click handler, so tapping the
 * paragraph outside its links does not toggle the box.
 */
@Composable
private fun AgreementCheckBoxIcon(
    checked: Boolean,
    click: () -> Unit,
    startPadding: Dp
) {
    Image(
        painterResource(
            id = if (checked) {
                R.drawable.ic_checkbox_on_1
            } else {
                R.drawable.ic_checkbox_off_1
            }
        ), contentDescription = null,
        modifier = Modifier
            .padding(start = startPadding, top = 2.dp)
            .size(20.dp)
            .noRippleClickable(click)
    )
}
