/*
 * Registers a callback with InteractionManager, hands its id to PickVideoCoverActivity and counts
 * the results it gets. Recreating the activity, as a rotation does, must send nothing. Finishing
 * and then destroying it sends exactly one result.
 */
package com.app.mobile.pages.resources.upload.video.cover

import android.content.Intent
import com.app.mobile.App
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers

/** Job: pick a cover for a video being uploaded; the caller gets one result, when the picker really closes. */
@RunWith(RobolectricTestRunner::class)
class PickVideoCoverActivityTest {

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

    @Test
    fun rotatingThePickerSendsNoResultUntilItCloses() {
        val results = mutableListOf<InteractionResult>()
        val callbackId = InteractionManager.registerCallback { results.add(it) }
        val intent = Intent(App.instance, PickVideoCoverActivity::class.java)
            .putExtras(PickVideoCoverActivity.getBundle("file:///sdcard/clip.mp4", callbackId))
        val picker = Robolectric.buildActivity(PickVideoCoverActivity::class.java, intent).setup()

        // recreate destroys and rebuilds the activity, so a result sent on any destroy would
        // already be counted here.
        picker.recreate()
        assertEquals(0, results.size)

        // finish marks the page as finishing first, so the destroy that follows is a real close.
        picker.get().finish()
        picker.pause().stop().destroy()
        assertEquals(1, results.size)
    }
}
