/*
 * Hosts the VideoPlayer composable in a plain FragmentActivity with the server's video v1. It
 * presses the player's controls by index and checks that the full-screen button starts
 * VideoFullscreenActivity with the video's title. The click helper walks every Compose root under
 * the window and collects clickable nodes depth first, so each index depends on how the player
 * orders its controls. The started intent then builds the full-screen page, which must not finish
 * at once.
 */
package com.app.mobile.pages.resources.video

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.FragmentActivity
import com.app.mobile.common.video.VideoPlayer
import com.app.mobile.services.api.services.ResourceService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Watch a video full screen: the player's full-screen button hands the playing video to the video/fullscreen page. */
@RunWith(RobolectricTestRunner::class)
class VideoFullscreenActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServers.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServers.stop()
        }
    }

    /** Clicks the [index]-th clickable element (in drawing order) under [view]. */
    private fun click(view: View, index: Int): Boolean {
        // Clickable nodes are collected in the order they are visited: each parent before its
        // children, and roots in view-tree order.
        val clickables = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            // The unmerged tree is read, so a clickable child still shows up even inside a merged
            // parent.
            if (node.config.getOrElseNullable(SemanticsActions.OnClick) { null } != null) clickables += node
            node.children.forEach(::collect)
        }
        fun roots(v: View) {
            // Only Compose roots expose a semantics owner. Plain view groups are searched through
            // their children for nested roots.
            if (v is ViewRootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i))
        }
        roots(view)
        // An index past the end gives false, so waitFor keeps trying until that many controls
        // exist.
        return clickables.getOrNull(index)?.config?.get(SemanticsActions.OnClick)?.action?.invoke() == true
    }

    @Test
    fun fullScreenButtonHandsThePlayingVideoToTheFullScreenPage() {
        ShadowChoreographer.setPaused(true)
        val video = await { ResourceService.getVideoById(mapOf("id" to "v1")) }.data!!
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The player gets v1's own url, title and size, so the title handed on later must come
        // from here.
        host.setContent { VideoPlayer(url = video.url!!, title = video.title!!, width = video.width, height = video.height) }

        // A tap on the picture plays it; while it plays the controls show mute, then full screen.
        waitFor("the picture") { click(host.window.decorView, 0) }
        // Index 2 counts the picture as 0 and mute as 1.
        waitFor("the full-screen button") { click(host.window.decorView, 2) }
        val next = Screen.nextStartedActivity()
        assertEquals(VideoFullscreenActivity::class.java.name, next.component?.className)
        // The title given to the player travels to the new page under the fullscreenVideoTitle
        // extra.
        assertEquals("Waves", next.getStringExtra("fullscreenVideoTitle"))
        // The page finds the handed-off player and stays.
        val page = Robolectric.buildActivity(VideoFullscreenActivity::class.java, next).setup().get()
        // The page is built from the very intent the button started.
        assertFalse(page.isFinishing)
    }
}
