package com.app.mobile.pages.main

import android.Manifest
import android.content.Context
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers
import testutil.AppTestSupport.waitFor

/** Allow notifications: the first entry to the main tabs asks Android 13+ to post notifications, once per install. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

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
    fun firstEntryToTheMainTabsAsksToPostNotifications() {
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the notification prompt") {
            shadowOf(main).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.POST_NOTIFICATIONS) == true
        }
        // Asked once: the next entry goes on without asking.
        assertTrue(main.getSharedPreferences("notification_permission", Context.MODE_PRIVATE).getBoolean("requested", false))
    }
}
