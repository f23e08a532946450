/*
 * Checks that callApp requests from Flutter pages hand over to native screens or are answered by
 * them. Started activities are read with Screen.nextStartedActivity, and native dialogs and menus
 * are found and tapped through their views and Compose semantics. Calls that wait on a native
 * screen are sent with await = false, so the test can act on that screen and then poll answer.kind
 * until the answer arrives. Some tests follow the handover one step further, building the next
 * activity or loading a view model to confirm the effect. The stub server runs for the whole
 * class, and its URL is the base of the support page's address.
 */
package com.app.mobile.services.crossplatform

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.view.children
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.web.WebViewActivity
import com.app.mobile.pages.resources.licensing.status.LicensingStatusViewModel
import com.app.mobile.pages.user.accountmerge.AccountMergeActivity
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.flutter.BaseFlutterActivity
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.app.mobile.services.payment.PaymentMethodPickerActivity
import com.app.mobile.services.usercenter.Account
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage
import testutil.Screen

/** Flutter pages handing over to native pages through callApp: support, side menu, payment method, purchase, licensing withdrawal, log out, account merge. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppPagesTest {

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
    fun contactSupportOpensTheServersSupportPageInApp() {
        FlutterPage.open("user/settings/main")
        // The support page opens in the app's WebViewActivity on the stub server's /web/support
        // path, with the source passed on as a query parameter.
        assertEquals(true, FlutterPage.callApp("openCustomerService", mapOf("source" to "MEMBERSHIP")).data!!["isSuccess"])
        val web = Screen.nextStartedActivity()
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals(StubServers.url() + "/web/support?source=MEMBERSHIP", web.getStringExtra("url"))

        // A source the app does not know is asked for as the profile's support.
        FlutterPage.callApp("openCustomerService", mapOf("source" to "membership"))
        assertEquals(StubServers.url() + "/web/support?source=PROFILE", Screen.nextStartedActivity().getStringExtra("url"))
    }

    @Test
    fun sideMenuOpensMyWorksManager() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        // The opened page is kept so the side menu can be searched inside its own window.
        val profile = FlutterPage.open("user/owner")
        FlutterPage.callApp("showSettingDrawer")
        // Retried until the menu has shown and its my-works entry has been found and clicked.
        AppTestSupport.waitFor("the side menu") { Screen.clickText(profile.window.decorView, profile.getString(R.string.settings_myworks)) }

        // The entry opens another Flutter activity, whose route is carried in KEY_URL.
        val next = Screen.nextStartedActivity()
        assertEquals(BaseFlutterActivity::class.java.name, next.component?.className)
        assertEquals("user/owner/photo-manager", next.getStringExtra(BaseFlutterActivity.KEY_URL))
        // The menu closes itself after opening the page; it is shown once at a time.
        AppTestSupport.waitFor("the side menu to close") { (profile.window.decorView as ViewGroup).children.none { it is ComposeView } }
    }

    @Test
    fun paymentMethodPickedOnTheNativeSheetIsAnsweredToFlutter() {
        FlutterPage.open("redemption/detail")
        // Not awaited, because the answer arrives only after the picker reports a choice.
        val answer = FlutterPage.callApp("pickPaymentMethod", await = false)
        val intent = Screen.nextStartedActivity()
        assertEquals(PaymentMethodPickerActivity::class.java.name, intent.component?.className)

        // What the picker does when WeChat Pay is tapped (its sheet animates endlessly under Robolectric).
        val callbackId = intent.getStringExtra(PaymentMethodPickerActivity.KEY_CALLBACK_ID)
        // The callback id taken from the picker's intent ties the result back to the waiting
        // Flutter call.
        InteractionManager.completeCallback(callbackId, InteractionResult.success(mapOf(PaymentMethodPickerActivity.RESULT_METHOD to "wechat")))
        AppTestSupport.waitFor("the answer") { answer.kind != null }
        assertEquals(true, answer.data!!["isSuccess"])
        // The picker's method result reaches Flutter under the paymentMethod key.
        assertEquals(mapOf("paymentMethod" to "wechat"), answer.data!!["data"])
    }

    @Test
    fun storePurchaseFromAFlutterPageIsNotPaidInThisBuild() {
        FlutterPage.open("redemption/detail")
        val answer = FlutterPage.callApp("purchase", mapOf("method" to "googlePlay", "productId" to "pixels_100"))
        // A Google Play purchase answers neither success nor cancellation.
        assertEquals(mapOf("isSuccess" to false, "isCancelled" to false), answer.data)
    }

    @Test
    fun moreSheetForAResourceItCannotReadIsCancelled() {
        // No page is opened first. A resource that is not a map is answered as cancelled with the
        // invalidResource error.
        val answer = FlutterPage.callApp("executeOperation", mapOf("type" to "PHOTO", "resource" to "not a map"))
        assertEquals(false, answer.data!!["isSuccess"])
        assertEquals(true, answer.data!!["isCancelled"])
        assertEquals(mapOf("error" to "invalidResource"), answer.data!!["data"])
    }

    @Test
    fun photoManagerWithdrawsAnAcceptedPhotoFromLicensing() {
        AppTestSupport.signIn("86-13800000003", "secret3")
        val page = FlutterPage.open("user/owner/photo-manager")
        // Not awaited, because the answer comes only after the confirmation alert is accepted.
        val answer = FlutterPage.callApp(
            "executeOperation",
            mapOf("type" to "PHOTO", "operation" to "removeFromLicensing", "resource" to mapOf("id" to "p4", "uploader" to mapOf("id" to "u3"))),
            await = false,
        )
        // The decor view of the first AlertDialog fragment's dialog, or null while none is
        // showing.
        fun alert() = page.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().firstOrNull()?.dialog?.window?.decorView
        val titleText = page.getString(R.string.photo_operation_removefromlicensing_popup_title)
        // The semantics node in the alert whose text list includes the removal title, or null
        // until it appears.
        fun title() = alert()?.let { Screen.nodes(it) }?.firstOrNull { n -> n.config.getOrElseNullable(SemanticsProperties.Text) { null }?.any { it.text == titleText } == true }
        AppTestSupport.waitFor("the confirmation") { title() != null }
        // The alert's title is centred: its line starts away from the left edge of its full-width box.
        val title = title()!!
        // Running the semantics action fills the list with the node's text layout, and exactly one
        // result is expected.
        val layout = mutableListOf<TextLayoutResult>().also { title.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        assertTrue(layout.getLineLeft(0) > 0f)
        AppTestSupport.waitFor("the remove button") {
            // Retried until the alert exists and its remove button has been found and clicked.
            alert()?.let { Screen.clickText(it, page.getString(R.string.photo_operation_removefromlicensing_popup_button)) } == true
        }
        AppTestSupport.waitFor("the answer") { answer.kind != null }
        assertEquals(true, answer.data!!["isSuccess"])

        // Its sold licences run to their end: the accepted photo is pending its archive.
        val status = LicensingStatusViewModel().apply { load("lic2") }
        // The view model loads in the background, so the status is read only once its licensing
        // record is set.
        AppTestSupport.waitFor("the licensing record") { status.uiState.value.licensing != null }
        assertEquals("ARCHIVE_PENDING", status.uiState.value.licensing!!.status)
    }

    @Test
    fun logOutFromTheSettingsPageEndsTheSession() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("user/settings/main")
        // Logging out from Flutter clears both the in-memory sign-in and the access token stored
        // in PxDataStore.
        assertEquals(true, FlutterPage.callApp("performLogout").data!!["isSuccess"])
        assertFalse(Account.isLogin())
        assertNull(AppTestSupport.await { PxDataStore.getAccessToken() })
    }

    @Test
    fun accountMergeOpensTheMergePageWithTheServersMigrationSession() {
        AppTestSupport.signIn("86-13800000002", "secret2")
        FlutterPage.open("setting/account-security")
        assertEquals(true, FlutterPage.callApp("startAccountMerge").data!!["isSuccess"])
        val merge = Screen.nextStartedActivity()
        assertEquals(AccountMergeActivity::class.java.name, merge.component?.className)

        // The merge page opens the merge site in a browser tab, in the scene of a signed-in account.
        Robolectric.buildActivity(AccountMergeActivity::class.java, merge).setup()
        val site = Screen.nextStartedActivity().data.toString()
        // The address must begin with the configured merge URL and its fixed client and scene
        // parameters. The sessionId may not be empty where another parameter follows it.
        assertTrue(site, site.startsWith(ConfigManager.pulseMergeURL + "?client=android&scene=merge&sessionId="))
        assertFalse(site, site.contains("sessionId=&"))
    }
}
