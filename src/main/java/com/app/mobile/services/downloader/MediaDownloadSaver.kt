/*
 * MediaDownloadSaver creates a MediaSaveTask, starts it, and returns it to the caller as a
 * MediaSaveCancellable handle. FreeDownloadNoticeContent is the Compose layout for the
 * free-download notice: a title, a description panel, an agreement row with a linked terms label,
 * a "do not show again" checkbox, and confirm and cancel buttons. The two checkbox states are held
 * locally with remember. Confirm stays disabled until the agreement box is ticked, and it passes
 * the suppress box's state to onConfirm. FreeDownloadCheckbox is the shared private checkbox
 * drawing that both rows use.
 */
package com.app.mobile.services.downloader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3

object MediaDownloadSaver {
    fun save(
        source: MediaSaveSource,
        options: MediaSaveOptions = MediaSaveOptions(),
        onProgress: (MediaSaveProgress) -> Unit
    ): MediaSaveCancellable {
        // The task is started before it is returned, so onProgress may fire before the caller
        // holds the handle.
        val task = MediaSaveTask(source, options, onProgress)
        task.start()
        return task
    }
}

@Composable
fun FreeDownloadNoticeContent(
    title: String,
    description: String,
    agreementText: String,
    linkText : String,
    checkboxText : String,
    confirmText : String,
    cancelText : String,
    onLinkClick: () -> Unit,
    onConfirm: (Boolean) -> Unit,
    onCancel: () -> Unit
) {
    // Both boxes start unticked. Because plain remember is used, their state resets when this
    // content leaves composition and is not kept across activity recreation.
    var agreementChecked by remember { mutableStateOf(false) }
    var suppressChecked by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.modalBgColor),
                RoundedCornerShape(16.dp)
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Text(
            text = title,
            color = colorResource(R.color.textPrimaryColor),
            style = MobileTextStyle.heading_semi()
        )
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.fillGrey1Color),
                    RoundedCornerShape(12.dp)
                )
                .padding(12.dp),
            color = colorResource(R.color.textSecondaryColor),
            style = MobileTextStyle.body()
        )

        // The agreement checkbox gets no text of its own. Its label is the separate Text beside
        // it, so tapping that label does not toggle the box.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FreeDownloadCheckbox(
                checked = agreementChecked,
                onClick = { agreementChecked = !agreementChecked }
            )
            // agreementText is plain text, and only linkText carries the "agreement" link
            // annotation. Tapping the link calls onLinkClick and leaves agreementChecked
            // unchanged.
            Text(
                text = buildAnnotatedString {
                    append(agreementText)
                    withLink(
                        LinkAnnotation.Clickable(
                            "agreement",
                            TextLinkStyles(
                                SpanStyle(
                                    color = colorResource(R.color.brandCyanColor),
                                    textDecoration = TextDecoration.Underline
                                )
                            )
                        ) { onLinkClick() }
                    ) {
                        append(linkText)
                    }
                },
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.body()
            )
        }
        // Here the label is passed into FreeDownloadCheckbox, so the whole row, label included,
        // toggles suppressChecked.
        FreeDownloadCheckbox(
            checked = suppressChecked,
            text = checkboxText,
            onClick = { suppressChecked = !suppressChecked }
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Enabled only while agreementChecked is true. It reports the current suppressChecked
            // value, for example onConfirm(true) when both boxes are ticked.
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = confirmText,
                style = ButtonStyle.PRIMARY,
                size = ButtonSizeV3.XL,
                enabled = agreementChecked,
                onClick = { onConfirm(suppressChecked) }
            )
            // Cancel is always enabled and does not report either checkbox state.
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = cancelText,
                style = ButtonStyle.SECONDARY,
                size = ButtonSizeV3.XL,
                onClick = onCancel
            )
        }
    }
}

@Composable
private fun FreeDownloadCheckbox(
    checked: Boolean,
    text: String? = null,
    onClick: () -> Unit
) {
    // The clickable modifier sits on the Row, so the box and any label form one tap target.
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Checked draws a filled brandBlack 16dp box with no border. Unchecked uses the modal
        // background with a 1dp border4Color outline, and both use 4dp corners.
        Box(
            modifier = Modifier
                .size(16.dp)
                .background(
                    colorResource(
                        if (checked) {
                            R.color.brandBlackColor
                        } else {
                            R.color.modalBgColor
                        }
                    ),
                    RoundedCornerShape(4.dp)
                )
                .then(
                    if (checked) {
                        Modifier
                    } else {
                        Modifier.border(
                            1.dp,
                            colorResource(R.color.border4Color),
                            RoundedCornerShape(4.dp)
                        )
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The 12dp check icon is drawn only when checked, centred inside the 16dp box and
            // tinted whiteBlackColor.
            if (checked) {
                androidx.compose.foundation.Image(
                    painter = painterResource(R.drawable.icon_check_1),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    colorFilter = ColorFilter.tint(colorResource(R.color.whiteBlackColor))
                )
            }
        }
        // A null or empty text draws the box alone, as the agreement row does.
        if (!text.isNullOrEmpty()) {
            Text(
                text = text,
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.body()
            )
        }
    }
}
