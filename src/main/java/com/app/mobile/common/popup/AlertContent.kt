/*
 * Renders a rounded, padded modal card whose parts stack in a fixed order: an optional close icon,
 * then a centered column holding title, subtitle, message and body elements, then the caller's own
 * content, then a column of full-width buttons. Each text part appears only when its argument is
 * non-null, and the button column only when the list is non-empty. The single onClose callback is
 * shared by the close icon and, when closeOnLinkClick is true, by the inline link. Colours fall
 * back to theme resources whenever the matching Color argument is null.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.app.mobile.common.popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.CommonButtonV3
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Every parameter has a default, so a bare call draws an empty card with no close icon and no
 * buttons; linkText, linkColor, underlineLink, linkSeparator, closeOnLinkClick and onLinkClick
 * only take effect when both message and linkText are non-null.
 */
@Composable
fun AlertContent(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    message: String? = null,
    bodyElements: List<AlertBodyElement> = emptyList(),
    buttons: List<AlertButton> = emptyList(),
    closable: Boolean = false,
    onClose: (() -> Unit)? = null,
    linkText: String? = null,
    linkSeparator: String = " ",
    closeOnLinkClick: Boolean = true,
    isTitleCentered: Boolean = false,
    titleColor: Color? = null,
    isBodyCentered: Boolean = false,
    textColor: Color? = null,
    linkColor: Color? = null,
    underlineLink: Boolean = true,
    onLinkClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // Resolved once so the plain message, the text before a link and the link itself (when
    // linkColor is null) all share one colour.
    val effectiveMessageColor = textColor ?: colorResource(R.color.textTertiaryColor)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.modalBgColor),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(24.dp)
    ) {
        // Only closable decides whether the icon is drawn; a null onClose still shows the icon,
        // but tapping it does nothing.
        if (closable) {
            Image(
                painter = painterResource(R.drawable.icon_x_1),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .size(24.dp)
                    .noRippleClickable {
                        onClose?.invoke()
                    },
                colorFilter = ColorFilter.tint(
                    color = colorResource(R.color.textSecondaryColor)
                )
            )
        }
        // spacedBy(12.dp) puts a 12dp gap only between children that are actually emitted, so
        // skipped null parts leave no extra space.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (title != null) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = title,
                    color = titleColor ?: colorResource(R.color.textPrimaryColor),
                    style = MobileTextStyle.heading_semi(),
                    textAlign = if (isTitleCentered) TextAlign.Center else TextAlign.Start
                )
            }
            // Unlike the title, the subtitle always uses the primary colour and start alignment,
            // whatever titleColor or isTitleCentered say.
            if (subtitle != null) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = subtitle,
                    color = colorResource(R.color.textPrimaryColor),
                    style = MobileTextStyle.heading_sm().copy(
                        fontWeight = FontWeight.W500
                    ),
                    textAlign = TextAlign.Start
                )
            }

            if (message != null) {
                // With no linkText the message is plain text; otherwise it becomes annotated text
                // with a clickable tail.
                if (linkText == null) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = message,
                        color = effectiveMessageColor,
                        style = MobileTextStyle.body(),
                        textAlign = if (isBodyCentered) TextAlign.Center else TextAlign.Start
                    )
                } else {
                    // Builds message + separator + link, e.g. message "See the terms",
                    // linkSeparator " ", linkText "here" gives "See the terms here", where only
                    // "here" carries the link annotation.
                    val annotatedText = buildAnnotatedString {
                        append(message)
                        append(linkSeparator)

                        val linkListener = LinkInteractionListener {
                            // onClose runs before onLinkClick, so with closeOnLinkClick true the
                            // dismiss callback fires first; set it false to keep the card open
                            // after a link tap.
                            if (closeOnLinkClick) {
                                onClose?.invoke()
                            }
                            onLinkClick?.invoke()
                        }

                        // With linkColor null and underlineLink false the link takes the message
                        // colour and has no decoration, so nothing sets it apart visually from the
                        // surrounding text.
                        val linkStyles = TextLinkStyles(
                            style = SpanStyle(
                                color = linkColor ?: effectiveMessageColor,
                                textDecoration = if (underlineLink) {
                                    TextDecoration.Underline
                                } else {
                                    null
                                }
                            )
                        )

                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "link",
                                styles = linkStyles,
                                linkInteractionListener = linkListener
                            )
                        ) {
                            append(linkText)
                        }
                    }

                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = annotatedText,
                        color = effectiveMessageColor,
                        style = MobileTextStyle.body(),
                        textAlign = if (isBodyCentered) TextAlign.Center else TextAlign.Start
                    )
                }
            }
            // Body elements render after the message in list order; text elements are always
            // centered in the primary colour and ignore isBodyCentered and textColor.
            bodyElements.forEach {
                when (it) {
                    is AlertBodyElement.Text -> {
                        Text(
                            text = it.value,
                            color = colorResource(R.color.textPrimaryColor),
                            style = MobileTextStyle.body(),
                            textAlign = TextAlign.Center
                        )
                    }

                    is AlertBodyElement.Image -> {
                        // Both dimensions set give a fixed size; only one set caps that dimension
                        // and leaves the other to the loaded image; neither set lets the image
                        // take its natural size.
                        val imageModifier = when {
                            it.width != null && it.height != null -> {
                                Modifier.size(it.width, it.height)
                            }

                            it.width != null -> {
                                Modifier.widthIn(max = it.width)
                            }

                            it.height != null -> {
                                Modifier.heightIn(max = it.height)
                            }

                            else -> {
                                Modifier
                            }
                        }
                        GlideImage(
                            model = it.url,
                            contentDescription = null,
                            modifier = imageModifier
                        )
                    }
                }
            }
        }
        // Runs in the outer column's scope, below the inner column and above the buttons; that
        // column has no spacing, so caller content sits directly under the body with no gap.
        content()
        if (buttons.isNotEmpty()) {
            // The 12dp top padding matches the inner column's spacing so the first button is
            // separated from the content above by the same gap.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each button spans the full width at size XL and shares the card's order; only
                // text, style and onClick come from the AlertButton.
                buttons.forEach { button ->
                    CommonButtonV3(
                        modifier = Modifier.fillMaxWidth(),
                        text = button.text,
                        style = button.style,
                        size = ButtonSizeV3.XL,
                        onClick = button.onClick
                    )
                }
            }
        }
    }
}
