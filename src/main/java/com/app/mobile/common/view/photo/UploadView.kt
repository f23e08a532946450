/*
 * Renders a photo that is being uploaded, layering upload progress, a failure message with an
 * optional retry button, and delete controls over a PhotoView. The failure reason is read once
 * from its provider and, with the loading flag, picks one of three states. While loading, only the
 * photo and any delete icon show. With no reason, a progress wipe shows. With a reason, the photo
 * gets an overlay and a centred message. The progress provider is passed down uncalled, so the
 * progress value is read inside ProgressWipeView rather than here.
 */
package com.app.mobile.common.view.photo

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.pop.MenuItem
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.upload.scan.UploadFailureReason

/**
 * model is handed to PhotoView untouched, and the same onClick serves both a tap on the photo and
 * a tap on the corner icon.
 */
@Composable
fun UploadView(
    modifier: Modifier,
    model: Any,
    loading: Boolean = false,
    progressProvider: () -> Float,
    failedReasonProvider: () -> UploadFailureReason?,
    onClick: () -> Unit = {},
    onRetry: () -> Unit = {},
    showDelete: Boolean = false,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        val menu = stringResource(R.string.photoupload_deletephoto).let {
            // Keyed on the resolved label and showDelete, so the list is rebuilt only when one of
            // them changes, such as after a locale change or when showDelete flips.
            remember(it, showDelete) {
                // The delete icon replaces the menu entry when shown
                if (showDelete) {
                    emptyList()
                } else {
                    listOf(MenuItem(R.drawable.icon_trash, it))
                }
            }
        }
        // Read once here so the overlay flag, the progress slot and the failure column all see the
        // same reason within one composition.
        val localFailedReason = failedReasonProvider()
        val failed = !loading && localFailedReason != null
        PhotoView(
            Modifier.fillMaxSize(),
            model,
            showOverlay = failed,
            menu,
            {
                // The wipe appears only when idle and not failed, so the slot stays empty both
                // while loading and after a failure.
                if (!loading && localFailedReason == null) {
                    ProgressWipeView(Modifier.matchParentSize(), progressProvider)
                }
            },
        ) {
            onClick()
        }
        if (showDelete) {
            Image(
                painterResource(R.drawable.ic_hover_delete),
                null,
                Modifier
                    .align(Alignment.TopEnd)
                    .size(32.dp)
                    .padding(4.dp)
                    .noRippleClickable {
                        onClick()
                    },
            )
        }
        // Box is an inline function, so this return leaves UploadView itself and skips the failure
        // column while loading, even when a reason is set.
        if (loading) {
            return
        }
        if (localFailedReason != null) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This when is an expression over an enum, so it must be exhaustive, and a new
                // UploadFailureReason constant won't compile until it gets a string here.
                val reason = when (localFailedReason) {
                    UploadFailureReason.DUPLICATE -> stringResource(R.string.photoupload_failedmodule_reason1)
                    UploadFailureReason.NO_PHOTO_GRAPHIC -> stringResource(R.string.photoupload_failedmodule_reason2)
                    UploadFailureReason.UPLOAD_FAILED -> stringResource(R.string.photoupload_failedmodule_reason3)
                    UploadFailureReason.AUDIT_PENDING -> stringResource(R.string.photoupload_failedmodule_reason5)
                    UploadFailureReason.AUTO_PRIVATE -> stringResource(R.string.photolicensing_select_autoprivate_popup_title)
                    UploadFailureReason.QUOTA_EXCEEDED -> stringResource(R.string.membership_checkpoint_monthlylimit_reached_title)
                }
                val retry = localFailedReason.isRetryable
                Image(
                    painterResource(R.drawable.icon_image_off),
                    null,
                    Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(colorResource(R.color.whiteColor)),
                )
                Text(
                    reason,
                    color = colorResource(R.color.whiteColor),
                    style = MobileTextStyle.body_sm(),
                )
                // Only retryable reasons get the outlined button, and tapping it calls onRetry
                // rather than onClick.
                if (retry) {
                    Box(
                        Modifier
                            .height(28.dp)
                            .border(1.dp, colorResource(R.color.whiteColor), RoundedCornerShape(14.dp))
                            .noRippleClickable {
                                onRetry()
                            }
                            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            stringResource(R.string.app_retry),
                            color = colorResource(R.color.whiteColor),
                            style = MobileTextStyle.body(),
                        )
                    }
                }
            }
        }
    }
}
