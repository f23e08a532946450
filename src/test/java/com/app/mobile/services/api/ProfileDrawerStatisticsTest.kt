/*
 * Signs in, opens the Flutter profile page, asks the app to show the setting drawer and taps its
 * statistics entry. The started activity must be WebViewActivity pointing at the stub server's
 * statistics path. Afterwards the drawer, a ComposeView under the page's decor view, must be gone.
 */
package com.app.mobile.services.api

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import com.app.mobile.R
import com.app.mobile.common.web.WebViewActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.FlutterPage
import testutil.Screen.clickText
import testutil.Screen.nextStartedActivity

/** View my data statistics: a photographer allowed to see them opens them from the profile's side menu. */
@RunWith(RobolectricTestRunner::class)
class ProfileDrawerStatisticsTest {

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
    fun sideMenuOpensMyStatistics() {
        signIn("86-13800000001", "secret1")
        val profile = FlutterPage.open("user/owner")
        // The call the Flutter page would make to open the side menu; here the test makes it
        // itself.
        FlutterPage.callApp("showSettingDrawer")
        // The entry may not be drawn yet, so the click is retried until its text is found.
        waitFor("the statistics entry") { clickText(profile.window.decorView, profile.getString(R.string.settings_statistics)) }

        val web = nextStartedActivity()
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The URL is the stub server's base plus a fixed path, passed in the url extra.
        assertEquals(StubServers.url() + "/web/manager/statistics", web.getStringExtra("url"))
        // The menu closes itself after opening the page; it is shown once at a time.
        waitFor("the side menu to close") { (profile.window.decorView as ViewGroup).children.none { it is ComposeView } }
    }
}
