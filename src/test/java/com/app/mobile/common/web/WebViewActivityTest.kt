package com.app.mobile.common.web

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.app.mobile.Router
import com.app.mobile.services.config.ConfigManager
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage
import testutil.Screen

/** Open a web page in-app or in the browser; the site's pages call native code through AndroidApp.callApp. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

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

    private fun webView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** Opens [url] in the in-app page and has that page call `request` for user u2. */
    private fun pageAsksForAUser(url: String): String? {
        FlutterPage.open("user/settings/main")
        Router.open("common/web", bundleOf("url" to " $url ", "isInApp" to true))
        val intent = Screen.nextStartedActivity()
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals(url, intent.getStringExtra("url"))

        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = webView(page.window.decorView)!!
        AppTestSupport.waitFor("the page to load") { web.url == url }
        val bridge = shadowOf(web).getJavascriptInterface("AndroidApp") as WebViewActivity.WebAppBridge
        val request = """{"operation":"request","callback":"cb1","data":{"service":"UserService","operation":"getUserById","data":{"id":"u2"}}}"""
        bridge.callApp(URLEncoder.encode(request, "UTF-8"))
        // The answer needs a server round trip: wait for it, five seconds at most.
        val end = System.currentTimeMillis() + 5_000
        while (shadowOf(web).lastEvaluatedJavascript == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return shadowOf(web).lastEvaluatedJavascript
    }

    @Test
    fun sitePageCallsNativeAndGetsTheServersAnswer() {
        val answer = pageAsksForAUser(ConfigManager.termsURL)
        assertTrue(answer, answer!!.contains("\"cb1\"") && answer.contains("Mei"))
    }

    @Test
    fun pageOfAnotherSiteIsNotAnswered() {
        assertNull(pageAsksForAUser("https://elsewhere.example/page"))
    }

    @Test
    fun outsideBrowserGetsTheSitesPageInTheAppLanguageAndBlankUrlsOpenNothing() {
        FlutterPage.open("user/settings/main")
        Router.open("common/web", bundleOf("url" to "   ", "isInApp" to true))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        Router.open("common/web", bundleOf("url" to "${ConfigManager.termsURL}?lang=xx&a=1", "isInApp" to "false"))
        val browser = Screen.nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("a", browser.data!!.queryParameterNames.first())
        assertTrue(browser.data!!.getQueryParameter("lang") != "xx")
    }
}
