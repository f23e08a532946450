/*
 * Checks how Router opens the creator centre web page for a signed-in user. openedUrl asserts that
 * the started activity is CNCreatorCenterWebViewActivity and returns its URL extra. With scene
 * upload, the page gets the creator centre's index URL with the stored access token. A url on
 * another host is opened as given, without the token.
 */
package com.app.mobile.services.contributorcenter

import androidx.core.os.bundleOf
import com.app.mobile.PxDataStore
import com.app.mobile.Router
import com.app.mobile.common.web.CNCreatorCenterWebViewActivity
import com.app.mobile.services.config.ConfigManager
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage
import testutil.Screen

/** Open the creator centre: the web page gets the contributor token only on the creator centre's own host. */
@RunWith(RobolectricTestRunner::class)
class PXContributerTest {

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

    /**
     * Called once after each Router.open: it checks the activity class before returning the url
     * extra.
     */
    private fun openedUrl() = Screen.nextStartedActivity().let {
        assertEquals(CNCreatorCenterWebViewActivity::class.java.name, it.component?.className)
        it.getStringExtra(CNCreatorCenterWebViewActivity.EXTRA_URL)
    }

    @Test
    fun creatorCentreOpensWithTheContributorTokenOnItsOwnHostOnly() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("user/owner")
        // The stored access token, which the creator centre URL must carry.
        val token = runBlocking { PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN) }

        // scene "upload" turns into isUpload=true on the creator centre's index URL.
        Router.open("user/creator/center", bundleOf("scene" to "upload"))
        assertEquals("${ConfigManager.creatorCenterURL}/api/index?isUpload=true&access_token=$token", openedUrl())

        // A url on a different host is passed through unchanged, with no access_token appended.
        Router.open("user/creator/center", bundleOf("url" to "https://elsewhere.example/help"))
        assertEquals("https://elsewhere.example/help", openedUrl())
    }
}
