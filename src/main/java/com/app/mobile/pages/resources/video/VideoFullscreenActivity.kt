/*
 * Shows a video player that is already running, taken from FullscreenVideoHub by session id, full
 * screen on a black Compose surface with the system bars hidden. onCreate looks up the player
 * first and finishes at once if the hub has none for that id. Otherwise it keeps the player in a
 * field and passes it to VideoPlayer as externalPlayer, together with the title, cover and size
 * from the intent extras. The player's close callback finishes the activity. onDestroy asks the
 * hub whether the player should now be released.
 */
package com.app.mobile.pages.resources.video

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.exoplayer.ExoPlayer
import com.app.mobile.BaseActivity
import com.app.mobile.common.video.FullscreenVideoHub
import com.app.mobile.common.video.VideoControlsMode
import com.app.mobile.common.video.VideoPlayer

class VideoFullscreenActivity : BaseActivity() {
    /**
     * Read lazily from the launching intent's extras on first use, which is the hub lookup in
     * onCreate.
     */
    private val sessionId by lazy {
        intent.getExtras()?.getLong("fullscreenVideoSessionId") ?: 0L
    }
    /**
     * Set only after the hub lookup succeeds, so if the activity finishes early, onDestroy has
     * nothing to release.
     */
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activePlayer = FullscreenVideoHub.player(sessionId)
        // With no player for this session nothing is shown, and the return stops any UI from being
        // built.
        if (activePlayer == null) {
            finish()
            return
        }
        player = activePlayer

        hideSystemBars()

        // Missing extras fall back to empty strings and zero sizes instead of null.
        val url = intent.extras?.getString("fullscreenVideoUrl") ?: ""
        val title = intent.extras?.getString("fullscreenVideoTitle") ?: ""
        val coverUrl = intent.extras?.getString("fullscreenVideoCoverUrl") ?: ""
        val width = intent.extras?.getInt("fullscreenVideoWidth") ?: 0
        val height = intent.extras?.getInt("fullscreenVideoHeight") ?: 0

        setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart,
            ) {
                // Keyed on the activity so the same close lambda is kept across recompositions.
                val closeFullscreen = remember(this@VideoFullscreenActivity) { { this@VideoFullscreenActivity.finish() } }
                VideoPlayer(
                    url = url,
                    modifier = Modifier.fillMaxSize(),
                    isFullscreen = true,
                    coverUrl = coverUrl,
                    title = title,
                    width = width,
                    height = height,
                    externalPlayer = activePlayer,
                    mode = VideoControlsMode.AUTO,
                    onClose = closeFullscreen,
                )
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Bars shown by a swipe or by a dialog taking focus are hidden again once the window gets
        // focus back.
        if (hasFocus) hideSystemBars()
    }

    private fun hideSystemBars() {
        // Lets content draw behind the system bars, and the swipe behaviour shows them only for a
        // short time.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the shared player only when the hub reports this fullscreen session as the last owner.
        if (!isChangingConfigurations && FullscreenVideoHub.onFullscreenClosed(sessionId)) {
            player?.release()
        }
    }
}
