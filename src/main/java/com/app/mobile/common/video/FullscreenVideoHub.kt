package com.app.mobile.common.video

import androidx.media3.exoplayer.ExoPlayer
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Hands an inline [ExoPlayer] over to the fullscreen view.
 *
 * Lifecycle:
 * - [handOff] : a view moves its [ExoPlayer] here and gets a session id back.
 * - [markInlineGone] : the inline owner of a handed-off player is gone.
 * - [onFullscreenClosed] : the fullscreen session ends. Removes the entry and
 *   reports whether the player was left without an inline owner.
 */
object FullscreenVideoHub {
    /** Navigation arg carrying the handoff session id. */
    const val KEY_SESSION_ID = "fullscreenVideoSessionId"

    /** Optional display title passed along for the fullscreen view. */
    const val KEY_TITLE = "fullscreenVideoTitle"

    /** The source URL, cover and display size of the handed-off video. */
    const val KEY_URL = "fullscreenVideoUrl"
    const val KEY_COVER_URL = "fullscreenVideoCoverUrl"
    const val KEY_WIDTH = "fullscreenVideoWidth"
    const val KEY_HEIGHT = "fullscreenVideoHeight"

    /**
     * Ids start at 1 because the counter increments before use, so 0 is never a session id.
     */
    private val counter = AtomicLong(0L)
    /**
     * Entries stay until onFullscreenClosed removes them by id.
     */
    private val entries = HashMap<Long, Entry>()

    private class Entry(
        val player: ExoPlayer,
        /** True while an inline player still lists this player as its own. */
        var inlineAlive: Boolean = true
    )

    /** Hands [player] over to fullscreen and returns the session id to pass along. */
    fun handOff(player: ExoPlayer): Long {
        // Each call makes a new entry, even for a player already handed off.
        val id = counter.incrementAndGet()
        entries[id] = Entry(player)
        return id
    }

    /** Looks up the handed-off player for a fullscreen session, or null if gone. */
    fun player(id: Long): ExoPlayer? = entries[id]?.player

    /** True if any handed-off entry holds [player]. */
    fun isHeld(player: ExoPlayer): Boolean = entries.values.any { it.player === player }

    /**
     * The inline player holding [player] is releasing it, but it stays held for
     * fullscreen. Marks the entry so a later [onFullscreenClosed] knows there is
     * no inline owner left.
     */
    fun markInlineGone(player: ExoPlayer) {
        // If the player sits in several entries, only the first one found is marked.
        entries.values.firstOrNull { it.player === player }?.inlineAlive = false
    }

    /**
     * Called when a fullscreen session ends. Removes the entry and returns true
     * if the player has no inline owner left.
     */
    fun onFullscreenClosed(id: Long): Boolean {
        // An unknown or already closed id returns false, so one session reports an ownerless
        // player at most once.
        val entry = entries.remove(id) ?: return false
        return !entry.inlineAlive
    }
}
