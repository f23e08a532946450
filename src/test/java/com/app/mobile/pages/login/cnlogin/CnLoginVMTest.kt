/*
 * Tests CnLoginVM against StubServers for each way of logging in. Before each test, the user is
 * signed out, the captcha is marked as passed, and uiEvent is collected into events. Success
 * therefore shows as LoginSuccess in events, while a refusal shows as error text in uiState with
 * events left empty. The WeChat and Weibo tests drive the SDK side directly: WeChat through
 * WXEntryActivity.onResp once WeixinManager has a pending listener, and Weibo through a back press
 * on the SDK's WebActivity. The last test goes through Account.login and its fallback to this page
 * instead of the view model.
 */
package com.app.mobile.pages.login.cnlogin

import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.app.mobile.App
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.common.dialog.LoadingDialogFragment
import com.app.mobile.services.oauth.WeixinManager
import com.app.mobile.services.usercenter.Account
import com.ixnoto.viewer.main.wxapi.WXEntryActivity
import com.sina.weibo.sdk.web.WebActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.captchaPassed
import testutil.AppTestSupport.waitFor
import testutil.Screen
import testutil.Screen.nextStartedActivity

/** Log in / sign up with phone + SMS code, phone + password, WeChat or Weibo (CN), through the login page's CnLoginVM; the one-key login's fallback to it. */
@RunWith(RobolectricTestRunner::class)
class CnLoginVMTest {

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

    @After
    fun finishWrites() = flushWrites()

    private val vm = CnLoginVM()
    private val events = mutableListOf<CnLoginEvent>()

    @Before
    fun signedOut() {
        await { Account.clearLoginStatus(notifyCallbacks = false) }
        captchaPassed()
        // Every event this view model sends during a test is collected into events.
        CoroutineScope(Dispatchers.Main).launch { vm.uiEvent.collect { events += it } }
    }

    @Test
    fun smsCodeLoginStoresTheSessionToken() {
        // The number is typed without a country code. The store key below shows the 86 prefix that
        // the request used.
        vm.uiState.value.phoneForCaptchaLogin.setTextAndPlaceCursorAtEnd("13800000001")
        vm.sendCaptcha()
        // The running countdown is taken as the sign that the send call returned, so the code is
        // read only after it starts.
        waitFor("the countdown") { vm.uiState.value.countdownSeconds > 0 }
        val code = StubServers.store().verificationCode("86-13800000001")!!

        vm.uiState.value.captcha.setTextAndPlaceCursorAtEnd(code)
        vm.clickPrivacyCheckBox()
        vm.login()
        waitFor("the login") { CnLoginEvent.LoginSuccess in events }

        assertTrue(Account.isLogin())
        assertEquals("u1", Account.currentUserStateFlow.value?.id)
        // Checks the persisted token, not just the in-memory login state.
        assertFalse(await { PxDataStore.getAccessToken() }?.accessToken.isNullOrEmpty())
    }

    @Test
    fun aCodeIsSentToANumberTypedWithSpaces() {
        // This is the number from the SMS login test, typed with spaces. No field error plus a
        // code stored under 86-13800000001 show that the spaces were removed before validation and
        // sending.
        vm.uiState.value.phoneForCaptchaLogin.setTextAndPlaceCursorAtEnd("138 0000 0001")
        vm.sendCaptcha()
        waitFor("the countdown") { vm.uiState.value.countdownSeconds > 0 }
        assertEquals("", vm.uiState.value.phoneForCaptchaError)
        assertTrue(StubServers.store().verificationCode("86-13800000001") != null)
    }

    @Test
    fun wrongPasswordShowsTheErrorUnderTheForm() {
        // false switches the form to phone and password, which reads phoneForPwdLogin and phonePwd
        // instead of the code fields.
        vm.changeCaptchaLoginType(false)
        vm.uiState.value.phoneForPwdLogin.setTextAndPlaceCursorAtEnd("13800000001")
        vm.uiState.value.phonePwd.setTextAndPlaceCursorAtEnd("not-the-password")
        vm.clickPrivacyCheckBox()
        vm.login()

        waitFor("the error") { vm.uiState.value.totalError.isNotEmpty() }
        assertFalse(Account.isLogin())
        // A refused password sends no navigation event at all.
        assertTrue(events.isEmpty())
    }

    @Test
    fun formRulesStopTheRequest() {
        // An invalid mainland number: no code is sent.
        vm.uiState.value.phoneForCaptchaLogin.setTextAndPlaceCursorAtEnd("12345")
        // The number check is synchronous: the assertions run right after the call, with no
        // waiting.
        vm.sendCaptcha()
        assertTrue(vm.uiState.value.phoneForCaptchaError.isNotEmpty())
        // No code stored under 86-12345 shows that no send request reached the server.
        assertNull(StubServers.store().verificationCode("86-12345"))

        // A valid number without the terms accepted: the terms sheet, no login.
        vm.uiState.value.phoneForCaptchaLogin.setTextAndPlaceCursorAtEnd("13800000001")
        vm.uiState.value.captcha.setTextAndPlaceCursorAtEnd("000000")
        // A code is filled in, but clickPrivacyCheckBox was never called. Login raises the terms
        // sheet instead of signing in, and the earlier phone error is cleared because the number
        // is now valid.
        vm.login()
        assertTrue(vm.uiState.value.showPrivacyBottomSheet)
        assertEquals("", vm.uiState.value.phoneForCaptchaError)
        assertFalse(Account.isLogin())
    }

    @Test
    fun termsSheetShowsTheWholeAgreementSentence() {
        // The real login activity is built so that the terms sheet renders as a dialog the test
        // can read.
        val page = Robolectric.buildActivity(CnLoginActivity::class.java).setup().get()
        // WeChat is tapped before the terms are accepted: the terms sheet opens.
        val wechat = Screen.nodes(page.window.decorView)
            .first { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.contains("wechat") == true }
        // The content description can sit on a node that has no click action itself. The code
        // walks up through the parents to the first node with OnClick and invokes that action.
        generateSequence(wechat) { it.parent }
            .firstNotNullOf { it.config.getOrElseNullable(SemanticsActions.OnClick) { null } }.action!!()

        // The expected text is the agreement body with the three link titles filled in, in this
        // order. The sheet has to show it as one whole text entry.
        val sentence = page.getString(R.string.cnlogin_agreement_body).format(
            page.getString(R.string.cnapp_agreement_termsofservice),
            page.getString(R.string.cnapp_agreement_privacypolicy),
            page.getString(R.string.cnapp_agreement_thirdpartydatasharinglist),
        )
        var shown = emptyList<String>()
        // Waits until the dialog shows the terms title. The last texts read are kept so that a
        // failing assertion can print them.
        waitFor("the agreement in the terms sheet") {
            shown = ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.texts(it) }.orEmpty()
            shown.any { it.contains(page.getString(R.string.cnapp_agreement_termsofservice)) }
        }
        assertTrue(shown.toString(), sentence in shown)
    }

    @Test
    fun wechatSignUpWithTheCodeWechatAnswersAsksForAPhoneToBind() {
        vm.clickPrivacyCheckBox()
        vm.thirdPartyLogin(CnThirdPartyLoginType.WECHAT)
        // WeixinManager keeps its pending login callback in a private field, which is read by
        // reflection. A non-null value means the auth request went out and a response can be
        // delivered.
        val listener = WeixinManager::class.java.getDeclaredField("wxLoginListener").apply { isAccessible = true }
        waitFor("the request to WeChat") { listener.get(WeixinManager) != null }

        // The WeChat app answers the agreed sign-in on the app's callback page.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().onResp(SendAuth.Resp().apply { code = "wx-first-time" })
        // The code WeChat answers with belongs to no account yet. The only event should be
        // ToInputPhone with SIGNUP_BIND_PHONE, and the user should stay signed out.
        waitFor("the next step") { events.isNotEmpty() }
        val next = events.single() as CnLoginEvent.ToInputPhone
        assertEquals(CnInputPhoneOperation.SIGNUP_BIND_PHONE, next.operation)
        assertFalse(Account.isLogin())
    }

    @Test
    fun weiboLoginWithoutTheWeiboAppEndsWhenItsWebPageIsClosed() {
        ShadowChoreographer.setPaused(true) // the loading spinner animates endlessly
        (RuntimeEnvironment.getApplication() as App).onPrivacyConsented() // registers the Weibo SDK
        // The real page is built so that its fragment manager can host the loading dialog.
        val page = Robolectric.buildActivity(CnLoginActivity::class.java).setup().get()
        vm.clickPrivacyCheckBox()
        vm.thirdPartyLogin(CnThirdPartyLoginType.WEIBO)

        // No Weibo app: the SDK opens its own web sign-in page; closing it cancels the login.
        val web = nextStartedActivity()
        // With no Weibo app installed, the next started activity should be the SDK's WebActivity.
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The loading dialog shows that the page is waiting for the Weibo answer.
        waitFor("the loading") { page.supportFragmentManager.findFragmentByTag(LoadingDialogFragment.LOADING_TAG) != null }
        // A back press on the web page is how the user cancels. After it, the loading should close
        // and no event should be sent.
        Robolectric.buildActivity(WebActivity::class.java, web).setup().get()
            .onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitFor("the loading to close") { page.supportFragmentManager.findFragmentByTag(LoadingDialogFragment.LOADING_TAG) == null }
        assertFalse(Account.isLogin())
        assertEquals(emptyList<CnLoginEvent>(), events)
    }

    @Test
    fun loginWithoutOneKeySupportOpensThisPageAndBackingOutAnswersNotSignedIn() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var signedIn: Boolean? = null
        // The SIM check of the one-key SDK fails here (no SIM), so the login flow falls back to the CN login page.
        Account.login { signedIn = it }
        // The page is built from the intent that Account.login started. It is then finished and
        // destroyed without any login.
        val page = Robolectric.buildActivity(CnLoginActivity::class.java, nextStartedActivity()).setup()
        page.get().finish()
        page.destroy()
        // Closing the page still has to answer the login callback, and the answer has to be false.
        waitFor("the answer") { signedIn != null }
        assertEquals(false, signedIn)
    }
}
