/*
 * Shows a video with a control overlay and keeps an ExoPlayer, a shared VideoPlayerState and an
 * optional playback tracker in step. The player is either passed in or built here from the url.
 * State changes feed the tracker, and the tracker is finished when the player becomes inactive or
 * is disposed. A player built here is released on disposal unless FullscreenVideoHub still holds
 * it. The fullscreen button hands the live player to the hub and opens the fullscreen route,
 * unless the caller supplies its own callback.
 */
package com.app.mobile.common.video

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.viewer.DoubleTapLikeConfig
import com.app.mobile.noRippleClickable
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.MeasUtils
import kotlinx.coroutines.delay

@Composable
fun VideoPlayer(
    url: String,
    modifier: Modifier = Modifier,
    state: VideoPlayerState = rememberVideoPlayerState(),
    autoPlay: Boolean = false,
    isActive: Boolean = true,
    coverUrl: String = "",
    title: String = "",
    width: Int = 0,
    height: Int = 0,
    trackingId: String = ""  ,
    context: PXTracker.BusinessEventContext? = null,
    externalPlayer: ExoPlayer? = null,
    mode: VideoControlsMode = VideoControlsMode.SHOW,
    doubleTapEnabled: Boolean = true,
    soundEnabled: Boolean = true,
    isFullscreen: Boolean = false,
    onFullscreenClick: (() -> Unit)? = null,
    onClose: () -> Unit = {},
    config: DoubleTapLikeConfig? = null,
) {
    val androidContext = LocalContext.current
    val density = LocalDensity.current
    // This has no remember keys, so the pixel height is read and converted to dp only once while
    // this call stays in composition.
    val statusBarHeight = remember {
        with(density) {
            MeasUtils.getStatusBarHeight(App.instance).toDp()
        }
    }
    val navigationBarHeight = remember {
        with(density) {
            MeasUtils.getNavigationBarHeight(App.instance).toDp()
        }
    }
    // For example, a 24 dp status bar in fullscreen gives 40 dp of top padding, and inline layout
    // always gives 16 dp.
    val topPadding = if (isFullscreen) statusBarHeight + 16.dp else 16.dp
    val bottomInset = if (isFullscreen) navigationBarHeight else 0.dp
    // Changing url or externalPlayer gives a new player instance, and that in turn triggers the
    // DisposableEffect keyed on player for the old one.
    val player = remember(url, externalPlayer) { externalPlayer ?: buildVideoPlayer(androidContext, url) }
    // Tracking needs both a non-empty trackingId and a non-null context, and otherwise stays off.
    // Keying on player gives each new player its own tracker.
    val playbackTracker = remember(player, trackingId, context) {
        if (trackingId.isEmpty() || context == null) {
            null
        } else {
            VideoPlaybackTracker(contentID = trackingId, context = context)
        }
    }

    // The effect relaunches whenever any of the four values changes, so the tracker gets an update
    // for each position change as well as for play, pause and end.
    LaunchedEffect(
        state.isPlaying,
        state.isEnded,
        state.positionMs,
        state.durationMs
    ) {
        playbackTracker?.update(
            isPlaying = state.isPlaying,
            positionMs = state.positionMs,
            durationMs = state.durationMs,
            isComplete = state.isEnded
        )
    }

    // LaunchedEffect also runs on first composition, so a player that starts inactive calls finish
    // at once. Becoming inactive never counts as completion.
    LaunchedEffect(isActive) {
        if (!isActive) {
            playbackTracker?.finish(
                positionMs = state.positionMs,
                durationMs = state.durationMs,
                isComplete = false
            )
        }
    }

    // The state values are read when disposal happens, so the tracker's final report uses the last
    // known position and end flag.
    DisposableEffect(player) {
        onDispose {
            playbackTracker?.finish(
                positionMs = state.positionMs,
                durationMs = state.durationMs,
                isComplete = state.isEnded
            )
            // Only a player built here is released. If the fullscreen side still holds it,
            // mark the inline side as gone instead of releasing it.
            if (externalPlayer == null) {
                if (FullscreenVideoHub.isHeld(player)) {
                    FullscreenVideoHub.markInlineGone(player)
                } else {
                    player.release()
                }
            }
        }
    }

    // A caller-supplied callback takes precedence. Otherwise the handoff lambda is rebuilt only
    // when the player or the metadata passed with it changes.
    val fullscreenClick = onFullscreenClick ?: remember(
        player,
        url,
        title,
        coverUrl,
        width,
        height
    ) {
        {
            // Hand off the live player to the fullscreen screen.
            val sessionId = FullscreenVideoHub.handOff(player)
            // The session id returned by handOff travels with the url, title, cover and size under
            // these keys to the route opened below.
            val bundle = Bundle().apply {
                putLong("fullscreenVideoSessionId", sessionId)
                putString("fullscreenVideoUrl", url)
                putString("fullscreenVideoTitle", title)
                putString("fullscreenVideoCoverUrl", coverUrl)
                putInt("fullscreenVideoWidth", width)
                putInt("fullscreenVideoHeight", height)
            }
            Router.open("video/fullscreen", bundle)
        }
    }

    // AUTO mode: controls hide 3 s after playback starts. The state is remembered
    // unconditionally; the effect only runs when mode == AUTO.
    var autoControlsVisible by remember(url) { mutableStateOf(true) }
    // Any change to isPlaying or isSeeking cancels a pending delay and starts over. Both branches
    // first set the flag to true, so pausing or seeking during the countdown shows the controls
    // again at once.
    if (mode == VideoControlsMode.AUTO) {
        LaunchedEffect(state.isPlaying, state.isSeeking) {
            if (!state.isPlaying || state.isSeeking) {
                autoControlsVisible = true
            } else {
                autoControlsVisible = true
                delay(3000)
                autoControlsVisible = false
            }
        }
    }

    // In AUTO mode, after 3 s of playing without seeking, autoControlsVisible becomes false and
    // the controls hide even though wantsPlay is still true. HIDE never shows them.
    val controlsVisible = when (mode) {
        VideoControlsMode.HIDE -> false
        VideoControlsMode.SHOW -> state.wantsPlay || state.isSeeking
        VideoControlsMode.AUTO -> (state.wantsPlay || state.isSeeking) && autoControlsVisible
    }

    // Children draw in order: the video first, then the controls, then the close button on top.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        VideoPlayerView(
            player = player,
            url = url,
            state = state,
            modifier = Modifier.fillMaxSize(),
            isActive = isActive,
            autoPlay = autoPlay,
            width = width,
            height = height,
            coverUrl = coverUrl,
            doubleTapEnabled = doubleTapEnabled,
            soundEnabled = soundEnabled,
            config = config
        )

        // The offset lambda runs at layout time, so it turns topPadding into pixels with the
        // current density.
        if (controlsVisible) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .offset { IntOffset(0, topPadding.roundToPx()) }
                    .background(color = colorResource(R.color.blackOpacity20Color))
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // With SpaceBetween, this empty 24 dp slot pushes the icon group to the end edge.
                Spacer(Modifier.size(24.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {

                    // The mute icon shows state.isMuted, and a tap toggles it in the shared state.
                    Image(
                        painter = painterResource(
                            if (state.isMuted) R.drawable.icon_volume_x
                            else R.drawable.icon_volume
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .noRippleClickable { state.toggleMute() },
                        colorFilter = ColorFilter.tint(colorResource(R.color.whiteColor))
                    )
                    // The fullscreen button is left out while already in fullscreen.
                    if (!isFullscreen) {
                        Image(
                            painter = painterResource(R.drawable.icon_fullscreen_enter),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .noRippleClickable { fullscreenClick() },
                            colorFilter = ColorFilter.tint(colorResource(R.color.whiteColor))
                        )
                    }
                }
            }

            // The bottom controls move up by bottomInset, which is the navigation bar height in
            // fullscreen and 0 inline. The seek callbacks drive state.isSeeking, which keeps the
            // controls visible during a drag.
            VideoPlayerControls(
                positionMs = state.positionMs,
                durationMs = state.durationMs,
                onSeek = { fraction -> state.seekToFraction(fraction) },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .offset { IntOffset(0, -bottomInset.roundToPx()) },
                label = if (isFullscreen) title else "",
                onSeekStart = { state.onSeekStart() },
                onSeekFinish = { state.onSeekFinished() }
            )
        }

        // While paused, the close button shows in fullscreen even in HIDE mode or after AUTO has
        // hidden the controls, so the user can still leave the screen.
        if (isFullscreen && (controlsVisible || !state.isPlaying)) {
            Image(
                painter = painterResource(R.drawable.icon_x_1),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset { IntOffset(0, topPadding.roundToPx()) }
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .noRippleClickable { onClose() },
                colorFilter = ColorFilter.tint(colorResource(R.color.whiteColor))
            )
        }
    }
}
