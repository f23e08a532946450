/*
 * Shows a full-screen picker for choosing one frame of a video. An ExoPlayer with audio disabled
 * renders into a SurfaceView sized to the video's aspect ratio, and a filmstrip timeline below it
 * takes taps and drags. The timeline reports positions along two paths: onPreviewSeek goes to a
 * ThrottledSeeker that moves the player for live preview, and onSelect goes to the view model's
 * onScrub to record the choice. Aspect, duration, thumbs and the confirming flag all come from the
 * view model's uiState flow. The player and seeker are keyed to the URI and are released together
 * when the screen leaves composition or the URI changes.
 */
package com.app.mobile.pages.resources.upload.video.cover

import android.net.Uri
import android.view.SurfaceView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import kotlin.math.roundToInt

/**
 * Cancel and confirm are handed back to the caller; this composable only drives preview and
 * selection.
 */
@Composable
fun PickVideoCoverScreen(
    videoUri: Uri,
    viewModel: PickVideoCoverViewModel,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each emitted state recomposes
    // the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // One player instance per URI: created on composition, released on dispose.
    val player = remember(videoUri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUri))
            // The player is prepared but kept paused, so the surface shows only whatever frame the
            // seeker last moved to.
            playWhenReady = false
            // Audio is not needed; we only need seek + surface
            trackSelectionParameters = trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                .build()
            // Preparing starts loading the media, which the player needs before it can render
            // seeked frames.
            prepare()
        }
    }

    // Throttled visual seeker.
    val seeker = remember(player) { ThrottledSeeker(player) }

    // Keyed on the player, so a new URI disposes the old seeker and releases the old player; the
    // seeker is disposed before the player it wraps is released.
    DisposableEffect(player) {
        onDispose {
            seeker.dispose()
            player.release()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Top bar ──
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_left),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .noRippleClickable(onCancel),
                tint = Color.White,
            )
            Text(
                text = "Select Frame",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                style = PxTextStyle.heading_semibold_s(),
            )
        }

        // ── Video preview ──
        // Fit the preview into the available space while keeping the video's
        // aspect ratio, so the video is always fully visible.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // A non-positive aspect means the state has no usable ratio yet, so 16:9 is used until
            // one arrives.
            val aspect = if (state.videoAspect > 0f) state.videoAspect else 16f / 9f
            // Dividing Dp by Dp gives the box's own ratio. For a 360x600 dp box (0.6), 16:9 (1.78)
            // fills the width and gets about 202 dp of height, while 9:16 (0.5625) fills the
            // height and gets about 337 dp of width.
            val previewModifier = if (aspect >= maxWidth / maxHeight) {
                // Landscape — fill width, height follows aspect ratio
                Modifier.fillMaxWidth().aspectRatio(aspect)
            } else {
                // Portrait — fill height, width follows aspect ratio
                Modifier.fillMaxHeight().aspectRatio(aspect)
            }
            Box(modifier = previewModifier) {
                VideoFramePreview(
                    player = player,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }

        // ── Timeline + Confirm ──
        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            // Each position is sent to the seeker for the visible frame and to onScrub for the
            // stored selection.
            Timeline(
                thumbs = state.timeline,
                durationMs = state.durationMs,
                onPreviewSeek = seeker::seek,
                onSelect = viewModel::onScrub,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // While confirming, the click modifier is left out, so repeated taps cannot fire onConfirm
        // again and the label shows progress instead.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(16.dp))
                .border(1.dp, Color.White, RoundedCornerShape(16.dp))
                .then(
                    if (state.confirming) Modifier
                    else Modifier.noRippleClickable(onConfirm)
                )
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (state.confirming) "Processing…" else "Confirm",
                color = Color.White,
                style = PxTextStyle.heading_semibold_s(),
            )
        }
    }
}

/**
 * The video player surface. ExoPlayer renders decoded frames to this
 * SurfaceView which is what the user sees. `setVideoSurfaceView` is called
 * once, in the view's factory.
 */
@Composable
private fun VideoFramePreview(
    player: ExoPlayer,
    modifier: Modifier = Modifier,
) {
    // The factory runs when the view is first created, and that is where the SurfaceView is bound
    // to the player.
    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            SurfaceView(ctx).apply {
                player.setVideoSurfaceView(this)
            }
        },
    )
}

/**
 * Full-width filmstrip of thumbs with a drag handle at the selected position.
 * Tapping or dragging selects a frame.
 */
@Composable
private fun Timeline(
    thumbs: List<TimelineThumb>,
    durationMs: Long,
    onPreviewSeek: (Long) -> Unit,
    onSelect: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The width of the drag handle, which is subtracted from the track so the handle never runs
    // past the right edge.
    val thumbWidth = 24.dp
    // Holds the selected position as a 0..1 fraction of the width. Both gesture handlers write it,
    // and the handle's offset reads it.
    val sliderFraction = remember { mutableFloatStateOf(0f) }
    BoxWithConstraints(
        contentAlignment = Alignment.CenterStart,
        modifier = modifier
            .height(56.dp)
            // Tap to jump selection
            .pointerInput(durationMs) {
                // Using durationMs as the key restarts the detector when the duration changes.
                // With zero or negative duration no detector is installed, so taps do nothing.
                if (durationMs <= 0L) return@pointerInput
                // Example: on a 300 px wide timeline, a tap at x = 75 gives f = 0.25, which is
                // 2000 ms of an 8000 ms video, and it is both selected and previewed.
                detectTapGestures { offset ->
                    val f = (offset.x / size.width).coerceIn(0f, 1f)
                    sliderFraction.value = f
                    val ms = (durationMs * f).toLong()
                    onSelect(ms)
                    onPreviewSeek(ms)
                }
            }
            // Drag to scrub
            .pointerInput(durationMs) {
                if (durationMs <= 0L) return@pointerInput
                // A drag selects and previews at its start, only previews while moving, and
                // commits the last fraction through onSelect when it ends.
                detectHorizontalDragGestures(
                    onDragStart = { offset ->
                        val f = (offset.x.coerceIn(0f, size.width.toFloat()) / size.width)
                            .coerceIn(0f, 1f)
                        sliderFraction.value = f
                        val ms = (durationMs * f).toLong()
                        onSelect(ms)
                        onPreviewSeek(ms)
                    },
                    onDragEnd = {
                        val ms = (durationMs * sliderFraction.value).toLong()
                        onSelect(ms)
                    },
                ) { change, _ ->
                    val f = (change.position.x.coerceIn(0f, size.width.toFloat()) / size.width)
                        .coerceIn(0f, 1f)
                    // Positions are clamped first, so dragging past either end pins the fraction
                    // at 0 or 1.
                    sliderFraction.value = f
                    onPreviewSeek((durationMs * f).toLong())
                }
            },
    ) {
        // Each thumb gets weight 1, so the strip splits the width equally whatever the thumb
        // count. The 48 dp row is centred in the 56 dp box.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(4.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Crop fills each cell, trimming thumbs whose ratio differs from the cell's.
            thumbs.forEach { thumb ->
                Image(
                    bitmap = thumb.bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // Drag handle that overlays the timeline at the current slider
        // fraction. Drawn with a soft shadow so it reads clearly on top of
        // any thumb image.
        if (thumbs.isNotEmpty()) {
            // The handle is drawn only once thumbs exist, so it does not appear over an empty
            // strip.
            Box(
                modifier = Modifier
                    .offset {
                        // The offset is read in the layout phase, so changes to sliderFraction
                        // move the handle without recomposing. Example: a 300 px track with a 48
                        // px handle leaves 252 px of travel, and a fraction of 0.5 puts the
                        // handle's left edge at 126 px.
                        IntOffset(
                            x = ((constraints.maxWidth - thumbWidth.roundToPx())
                                .toFloat() * sliderFraction.value).roundToInt(),
                            y = 0,
                        )
                    }
                    .width(thumbWidth)
                    .height(56.dp)
                    .shadow(6.dp, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart,
            ) {
                // The handle image fills the 24x56 dp box under its shadow.
                Image(
                    painter = painterResource(R.drawable.video_move),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
