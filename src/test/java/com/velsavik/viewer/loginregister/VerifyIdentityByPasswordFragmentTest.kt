/*
 * Runs the account-cancel screen in HeadlessFragmentStackActivity for a signed-in user. It checks
 * both the refusal of a wrong password and the deletion that follows the right one. cancelWith
 * types the password, taps cancel, idles the looper so the confirm dialog fragment is added, and
 * taps its confirm button. Outcomes are checked on screen and against the stub servers with the
 * token captured before cancelling. A wrong password leaves that token working; the right one
 * makes it get 401, makes the old sign-in get 400, and leads to LoginRegisterActivity being
 * started.
 */
package com.velsavik.viewer.loginregister

import android.view.View
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.user.User
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import testutil.OldAppSession
import testutil.StubRest

/** Cancel my account (VerifyIdentityByPasswordFragment): a password typed shows as dots until its eye is tapped; a wrong password is refused; the right one deletes the account and signs out. */
@RunWith(RobolectricTestRunner::class)
class VerifyIdentityByPasswordFragmentTest {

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

    private fun cancelWith(activity: HeadlessFragmentStackActivity, password: String) {
        activity.findViewById<TextView>(R.id.password_edit_text).text = password
        activity.findViewById<View>(R.id.cancel_account_text_view).performClick()
        ShadowLooper.idleMainLooper()
        // The confirm dialog is looked up under VerifyIdentityByPasswordFragment.CLASS_NAME as its
        // tag, and the cast fails if another fragment holds that tag.
        val confirm = activity.supportFragmentManager.findFragmentByTag(VerifyIdentityByPasswordFragment.CLASS_NAME) as ConfirmCancelAccountDialogFragment
        confirm.requireView().findViewById<View>(R.id.confirm_text_view).performClick()
    }

    @Test
    fun rightPasswordDeletesTheAccount() {
        OldAppSession.signIn("86-13800000003", "secret3")
        // The token is kept so the server can be probed after the client has cleared its own copy.
        val token = User.getAccessToken()
        val app = RuntimeEnvironment.getApplication()
        val intent = FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity::class.java,
                VerifyIdentityByPasswordFragment::class.java, VerifyIdentityByPasswordFragment.makeArgs("no longer used"))
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()

        // The cancel button shows the account_cancel label from resources.
        assertEquals(app.getString(R.string.account_cancel), activity.findViewById<TextView>(R.id.cancel_account_text_view).text.toString())
        LoginAndRegisterJobsTest.typedHiddenThenShown(activity.findViewById(R.id.password_edit_text), activity.findViewById(R.id.password_visibility_image_view), "wrong1")
        cancelWith(activity, "wrong1")
        val error = activity.findViewById<TextView>(R.id.error_warning_text_view)
        OldAppSession.waitFor("the refusal") { error.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.wrong_password), error.text.toString())
        // A token-protected call still getting 200 shows that the account and the session survived
        // the wrong password.
        assertEquals("200", StubRest.post("/community/credit/total", "access_token=$token").get("status").asString)

        Thread.sleep(1100) // the button takes one click a second
        cancelWith(activity, "secret3")
        // peek leaves the intent queued, so the next line can take it and check its class.
        OldAppSession.waitFor("the login screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginRegisterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(User.getAccessToken().isEmpty())
        // The old token now gets 401 and the old password gets 400, so the account is gone on the
        // server, not only signed out locally.
        assertEquals("401", StubRest.post("/community/credit/total", "access_token=$token").get("status").asString)
        assertEquals("400", StubRest.post("/user/v2/tologin", "userName=86-13800000003&password=secret3").get("status").asString)
    }
}
