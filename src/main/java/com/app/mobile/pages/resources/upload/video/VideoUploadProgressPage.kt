/*
 * Shows a chosen video while it uploads, taking every value from the view model's uiState flow and
 * letting the upload status decide what appears. During Uploading, a spinner and a percentage sit
 * under the player. On Failed, a dimmed overlay offers a retry through retryUpload. On Success,
 * the player autoplays with controls and the Next button becomes clickable, calling goToEdit. The
 * player is sized from the height left between the top bar and the button, so the video and the
 * status row fit together.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.video.VideoControlsMode
import com.app.mobile.common.video.VideoPlayer
import com.app.mobile.noRippleClickable

@Composable
fun VideoUploadProgressPage(
    viewModel: VideoUploadViewModel,
    onClose: () -> Unit
) {

    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // whole page.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    val videoUri: Uri? = state.videoUri
    val uploadStatus = state.uploadStatus
    // Used only to decide whether the progress row is filled in; its reserved space stays either
    // way.
    val uploading = uploadStatus is UploadStatus.Uploading

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.fillGrey2Color))
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The padding after the click modifier lies inside the clickable area, so the touch
            // target is 8dp larger on every side than the icon.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 12.dp)
                    .clip(CircleShape)
                    .noRippleClickable {
                        onClose()
                    }
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_x_1),
                    contentDescription = null,
                    tint = colorResource(id = R.color.textPrimaryColor)
                )
            }
        }

        // The weighted area takes all height the bar and button leave, and maxWidth and maxHeight
        // below are that area's bounds.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            val progressBarHeightDp = 24.dp
            val videoProgressGap = 12.dp
            // Space left for the video after the gap and the status row, e.g. maxHeight 600dp
            // gives 600 − 12 − 24 = 564dp.
            val availableHeight = maxHeight - videoProgressGap - progressBarHeightDp
            val aspectRatio = state.videoAspect
            // fill the width when the video is wider than the space left for it, otherwise fill the height
            val playerModifier = if (aspectRatio >= (if (availableHeight > 0.dp) maxWidth / availableHeight else aspectRatio)) {
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
            } else {
                Modifier
                    .height(availableHeight)
                    .aspectRatio(aspectRatio)
            }

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // player with overlays
                Box(
                    modifier = playerModifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // Without a uri the box still keeps its size, so a failure overlay still
                    // covers the player's area.
                    if (videoUri != null) {
                        // Until Success the controls are hidden and playback does not start, so
                        // the clip stays still during upload and after a failure.
                        VideoPlayer(
                            url = videoUri.toString(),
                            modifier = Modifier.fillMaxSize(),
                            width = state.videoWidth,
                            height = state.videoHeight,
                            mode = if (uploadStatus is UploadStatus.Success)
                                VideoControlsMode.AUTO
                            else
                                VideoControlsMode.HIDE,
                            autoPlay = uploadStatus is UploadStatus.Success,
                        )
                    }

                    // Drawn after the player in the same Box, so it sits on top of the video.
                    if (uploadStatus is UploadStatus.Failed) {
                        FailedOverlay(
                            onRetry = { viewModel.retryUpload() },
                        )
                    }
                }

                // status
                Spacer(modifier = Modifier.height(videoProgressGap))

                // Always laid out at the height subtracted above, so the player does not shift
                // when the progress row appears or disappears.
                Box(
                    modifier = Modifier
                        .height(progressBarHeightDp),
                    contentAlignment = Alignment.Center
                ) {
                    if (uploading) {
                        UploadingStatus(progress = state.progress)
                    }
                }
            }
        }

        val success = uploadStatus is UploadStatus.Success

        // button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp,
                )
                .clip(RoundedCornerShape(16.dp))
                .background(color = colorResource(id = if (success) R.color.brandBlackColor else R.color.brandBlackDisabledColor))
                .then(
                    if (success) {
                        // The click is attached only on Success; in every other status the plain
                        // Modifier makes taps do nothing, matching the disabled background colour
                        // chosen above.
                        Modifier.noRippleClickable { viewModel.goToEdit() }
                    } else {
                        Modifier
                    }
                ).padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.videoupload_next),
                color = colorResource(id = R.color.whiteBlackColor),
                textAlign = TextAlign.Center,
                style = PxTextStyle.heading_semibold_s(),
            )
        }
    }
}

/**
 * Fills its parent, the player box, with a 40% black scrim and centres an error icon, a message
 * and a bordered retry label; tapping the label calls onRetry and nothing else.
 */
@Composable
private fun FailedOverlay(
    onRetry: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_details_fill),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colorResource(id = R.color.errorColor)
            )
            Text(
                text = stringResource(R.string.videoupload_uploadfailed),
                color = colorResource(id = R.color.whiteColor),
                style = PxTextStyle.subtitle_regular_s()
            )

            Box(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.whiteColor),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .noRippleClickable {
                        onRetry()
                    }
                    .padding(horizontal = 10.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(R.string.videoupload_retry),
                    color = colorResource(id = R.color.whiteColor),
                    style = PxTextStyle.subtitle_regular_s()
                )
            }
        }
    }
}

/**
 * The spinner gets no progress value, so it spins the same at any percentage; only the text
 * reflects how far the upload has gone.
 */
@Composable
private fun UploadingStatus(
    progress: Float,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(14.dp),
            color = colorResource(id = R.color.textTertiaryColor),
            strokeWidth = 2.dp,
        )
        // Progress is treated as a fraction and truncated, e.g. 0.456 gives 45.6, then 45, so the
        // label ends in "45%", and 0.999 still shows 99%.
        Text(
            text = stringResource(R.string.videoupload_uploading) + (progress * 100).toInt() + "%",
            color = colorResource(id = R.color.textTertiaryColor),
            style = PxTextStyle.subtitle_regular_s()
        )
    }
}
