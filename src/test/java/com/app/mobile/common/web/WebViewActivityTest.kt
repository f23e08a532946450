package com.app.mobile.common.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.webkit.WebViewFeature
import com.app.mobile.Router
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.usercenter.Account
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage
import testutil.Screen

/**
 * Open a web page in-app or in the browser; the site's pages call native code through AndroidApp.callApp, get the
 * login as cookies, and take photos for their file inputs. Robolectric's WebView loads no page: the test plays the page's part.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewActivityTest.NoWebViewApk::class])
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

    /** Robolectric's WebView comes without a WebView APK, so none of the APK's optional features is there. */
    @Implements(WebViewFeature::class, isInAndroidSdk = false)
    class NoWebViewApk {
        companion object {
            @JvmStatic
            @Implementation
            fun isFeatureSupported(feature: String): Boolean = false
        }
    }

    private fun webView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** Opens [url] in the in-app page, as a link from the settings does, and waits for the page to be asked for. */
    private fun openPage(url: String): Pair<WebViewActivity, WebView> {
        FlutterPage.open("user/settings/main")
        Router.open("common/web", bundleOf("url" to " $url ", "isInApp" to true))
        val intent = Screen.nextStartedActivity()
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals(url, intent.getStringExtra("url"))

        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = webView(page.window.decorView)!!
        AppTestSupport.waitFor("the page to load") { web.url == url }
        return page to web
    }

    /** What the page calls: AndroidApp.callApp with its URL-encoded message. */
    private fun callApp(web: WebView, message: String) =
        (shadowOf(web).getJavascriptInterface("AndroidApp") as WebViewActivity.WebAppBridge).callApp(URLEncoder.encode(message, "UTF-8"))

    /** Opens [url] in the in-app page and has that page call `request` for user u2. */
    private fun pageAsksForAUser(url: String): String? {
        val web = openPage(url).second
        callApp(web, """{"operation":"request","callback":"cb1","data":{"service":"UserService","operation":"getUserById","data":{"id":"u2"}}}""")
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
    fun sitePageAskingForTheLoginGetsItAsCookies() {
        val url = ConfigManager.termsURL
        val web = openPage(url).second
        // Signed in elsewhere while the page was open (so its first load had no login): the page asks for the login and
        // gets the new token written into its cookies.
        AppTestSupport.signIn("86-13800000001", "secret1")
        callApp(web, """{"operation":"login","callback":"cb2"}""")
        AppTestSupport.waitFor("the page's answer") { shadowOf(web).lastEvaluatedJavascript?.contains("\"cb2\"") == true }
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"isLoggedIn\":true"))
        assertTrue(CookieManager.getInstance().getCookie(url).contains("${ConfigManager.cookieNameSuffix}=${Account.accessToken!!}"))
    }

    @Test
    fun fileInputOfThePageGetsThePhotoTakenFromTheChooser() {
        val (page, web) = openPage(ConfigManager.termsURL)
        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // The page's <input type="file" accept="image/*">, as the WebView hands it to the app's chrome client.
        assertTrue(shadowOf(web).webChromeClient!!.onShowFileChooser(web, ValueCallback { picked = it }, params))

        // The app declares CAMERA, so it asks for the camera first; the user allows it.
        val ask = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.action)
        shadowOf(page.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        // The chooser offers the image files and the camera, which is to save its photo in a new media entry.
        val chooser = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
            .single { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        @Suppress("DEPRECATION")
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!

        // The camera answers with no data: the photo is in that entry, and the page gets it.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, null)
        AppTestSupport.waitFor("the photo for the page") { picked != null }
        assertEquals(listOf(photo), picked!!.toList())
    }

    @Test
    fun fileInputOfThePageStillOffersTheImageFilesWhenTheCameraIsDenied() {
        val (page, web) = openPage(ConfigManager.termsURL)
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        assertTrue(shadowOf(web).webChromeClient!!.onShowFileChooser(web, ValueCallback<Array<Uri>> { }, params))

        // The user denies the camera: the chooser still opens, with the image files only.
        val ask = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.action)
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
        val chooser = shadowOf(page).nextStartedActivityForResult?.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        @Suppress("DEPRECATION")
        assertEquals("image/*", chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        @Suppress("DEPRECATION")
        assertNull(chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))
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
