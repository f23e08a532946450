package com.app.mobile.common.video

import android.content.Context
import android.view.TextureView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.app.mobile.common.viewer.DoubleTapLikeConfig
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.noRippleClickable
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.delay

/**
 * A player for [url] reading through the shared video cache ([VideoCacheManager]), prepared and
 * paused; the caller owns and releases it.
 */
fun buildVideoPlayer(context: Context, url: String): ExoPlayer {
    val cacheFactory = CacheDataSource.Factory()
        .setCache(VideoCacheManager.get(context))
        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
    return ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(cacheFactory))
        .build()
        .apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
        }
}

/**
 * The video surface of [VideoPlayer]: shows the player's frames (the cover until the first one),
 * keeps [state] in step with the player (playing, position, duration, end, mute, seeks) and plays
 * while active and wanted ([autoPlay] or a tap). A tap toggles playback; with [doubleTapEnabled]
 * and a [config], the surface takes part in double-tap likes through the caller's config.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun VideoPlayerView(
    player: ExoPlayer,
    url: String,
    state: VideoPlayerState,
    modifier: Modifier = Modifier,
    isActive: Boolean = true,
    autoPlay: Boolean = false,
    width: Int = 0,
    height: Int = 0,
    coverUrl: String = "",
    doubleTapEnabled: Boolean = true,
    soundEnabled: Boolean = true,
    config: DoubleTapLikeConfig? = null,
) {
    var firstFrameShown by remember(player, url) { mutableStateOf(false) }

    DisposableEffect(player) {
        state.seekCallback = { player.seekTo(it) }
        state.muteCallback = { muted -> player.volume = if (muted || !soundEnabled) 0f else 1f }
        state.seekStartCallback = {}
        state.seekFinishCallback = {}
        player.volume = if (state.isMuted || !soundEnabled) 0f else 1f
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                state.isPlaying = isPlaying
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (player.duration > 0) state.durationMs = player.duration
                state.isEnded = playbackState == Player.STATE_ENDED
                if (state.isEnded) state.wantsPlay = false
            }

            override fun onRenderedFirstFrame() {
                firstFrameShown = true
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    LaunchedEffect(isActive, autoPlay) {
        if (isActive && autoPlay) state.wantsPlay = true
    }

    LaunchedEffect(isActive, state.wantsPlay, state.isSeeking) {
        player.playWhenReady = isActive && state.wantsPlay && !state.isSeeking
    }

    // The position is read from the player while it plays.
    LaunchedEffect(player, state.isPlaying) {
        while (state.isPlaying) {
            state.positionMs = player.currentPosition
            if (player.duration > 0) state.durationMs = player.duration
            delay(200)
        }
    }

    Box(
        modifier = modifier.noRippleClickable {
            val action = decideVideoSurfaceTap(player.playbackState, player.playWhenReady)
            state.wantsPlay = action != VideoSurfaceTapAction.PAUSE
            player.applySurfaceTap(action)
        }
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context -> TextureView(context).also { player.setVideoTextureView(it) } },
            update = { player.setVideoTextureView(it) },
        )
        if (!firstFrameShown && coverUrl.isNotEmpty()) {
            GlideImage(
                model = PhotoGlideUrl.wrap(coverUrl),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = if (width > 0 && height > 0) ContentScale.Fit else ContentScale.Crop,
            )
        }
    }
}
