package com.app.mobile.pages.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.app.mobile.App
import com.app.mobile.pages.main.tasks.RequestNotificationPermissionTask
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import testutil.AppTestSupport.waitFor

/** Allow notifications: the main tabs' notification task asks Android 13+ to post notifications, once per install. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private var main: ActivityController<MainActivity>? = null

    @After
    fun leaveMain() {
        main?.pause()?.stop()?.destroy()
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun runTask(page: MainActivity, onNext: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main.immediate) { RequestNotificationPermissionTask(page.viewModel::requestNotificationPermission).execute(onNext) }
    }

    @Test
    fun notificationsAreAskedForOnceAndTheTabsGoOnWhateverTheAnswer() {
        ShadowChoreographer.setPaused(true)
        // A fresh install: never asked.
        App.instance.getSharedPreferences("notification_permission", Context.MODE_PRIVATE).edit().clear().commit()
        val page = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        var next = false
        runTask(page) { next = true }
        waitFor("the notification prompt") {
            shadowOf(page).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.POST_NOTIFICATIONS) == true
        }
        // The system shows that prompt only for a permission the app declares; an undeclared one is refused unasked.
        val declared = page.packageManager.getPackageInfo(page.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(declared.contains(Manifest.permission.POST_NOTIFICATIONS))
        // The user declines; the main tabs go on to their next popup.
        val asked = shadowOf(page).lastRequestedPermission!!
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor("the main tabs to go on") { next }

        // Asked once: the next time the task just goes on.
        var again = false
        runTask(page) { again = true }
        waitFor("the second run to go on") { again }
        assertEquals(asked.requestCode, shadowOf(page).lastRequestedPermission!!.requestCode)
        assertTrue(page.getSharedPreferences("notification_permission", Context.MODE_PRIVATE).getBoolean("requested", false))
    }
}
