package com.app.mobile.services.upgrade

import android.Manifest
import android.content.pm.PackageManager
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.RootActivity
import com.app.mobile.pages.main.dialog.AppUpgradeDialogFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServers
import testutil.AppTestSupport.waitFor
import testutil.Screen.clickText
import testutil.Screen.nextStartedActivity

/** Update the app: a version below the server's minimum is stopped at startup and sent to download the new APK. */
@RunWith(RobolectricTestRunner::class)
class AppUpgradeTest {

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
    fun unsupportedVersionMustDownloadTheNewOneBeforeMain() {
        ShadowChoreographer.setPaused(true)
        runBlocking { PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, true) }
        // The server now supports 6.0.0 and later only; this build is 5.5.0.
        StubServers.store().config.getAsJsonObject("appUpgrade").addProperty("minimumSupportedVersion", "6.0.0")
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()

        val dialog = { root.supportFragmentManager.findFragmentByTag(AppUpgradeDialogFragment.TAG) as AppUpgradeDialogFragment? }
        waitFor("the upgrade dialog") { dialog()?.dialog?.isShowing == true }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) // the dialog's first frame composes its texts
        assertTrue(clickText(dialog()!!.dialog!!.window!!.decorView, root.getString(R.string.app_upgrade_now)))

        // The CN app downloads the server's APK itself; installing it is the system installer's part.
        val upgrade = nextStartedActivity()
        assertEquals(ApkUpgradeActivity::class.java.name, upgrade.component?.className)
        assertEquals(StubServers.url() + "/files/app-latest.apk", upgrade.getStringExtra("downloadURL"))
        assertTrue(!root.isFinishing && dialog() != null) // no way past it to the main tabs
        // The system lets the app open its installer only if it declares REQUEST_INSTALL_PACKAGES: without it
        // canRequestPackageInstalls() stays false and the settings page offers no switch to grant it.
        val declared = root.packageManager.getPackageInfo(root.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(declared.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES))
    }
}
