/*
 * Runs two flows through the more button's SettingContentFlowDialogFragment on a profile hosted in
 * HeadlessFragmentStackActivity. The first flow follows u1 and flips both feed switches. It then
 * polls the stub REST endpoint through myViewOf until both stored flags read false. The second
 * flow signs in as an editor, starts MainActivity and waits until the editor role is recorded. It
 * then submits the invite form twice, expecting the success toast first and then a refusal.
 */
package com.velsavik.viewer.usercenter

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import com.app.mobile.App
import com.ixnoto.viewer.main.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.user.User
import com.velsavik.viewer.profile.ProfileFragment
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/**
 * Control whose content I see (older app): from a followed user's profile, hide their uploads and reposts from my feed.
 * Invite people: an editor invites a photographer to sign from the same sheet; the invitation is kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class SettingContentFlowDialogFragmentTest {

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
     * Reads userId's profile data as the signed-in user sees it, straight from the stub server,
     * and returns the "data" object of the JSON reply. It needs a signed-in user, because the
     * access token goes into the query.
     */
    private fun myViewOf(userId: String): JsonObject = JsonParser.parseString(String(StubRest.get(
            "/community/v2/user/indexInfo?queriedUserId=$userId&access_token=${User.getAccessToken()}"))).asJsonObject.getAsJsonObject("data")

    @Test
    fun switchesHideTheirUploadsAndReposts() {
        OldAppSession.signIn("86-13800000002", "secret2")
        var followed: String? = null
        // Either callback sets followed: to the reply's status or to the error's text. The wait
        // below therefore also ends when the follow fails.
        RestManager.getInstance().getFollowPeople(true, "u1").subscribe({ followed = it.status }, { followed = it.toString() })
        OldAppSession.waitFor("the follow") { followed != null }
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java, ProfileFragment::class.java,
                ProfileFragment.makeArgs("u1"))).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)
        // The name appears once the profile has loaded, and only then is the more button clicked.
        OldAppSession.waitFor("the profile") { name.text.toString() == "Lin" }

        activity.findViewById<android.view.View>(R.id.iv_top_more).performClick()
        OldAppSession.waitFor("the content settings") {
            activity.supportFragmentManager.fragments.any { it is SettingContentFlowDialogFragment && it.view != null }
        }
        // Takes the first matching fragment; only one sheet has been opened in this test.
        val sheet = activity.supportFragmentManager.fragments.first { it is SettingContentFlowDialogFragment }.requireView()
        val uploads = sheet.findViewById<Switch>(R.id.home_feed_show_ta_upload_switch)
        val reposts = sheet.findViewById<Switch>(R.id.home_feed_show_ta_forwarding_switch)
        // Waits until both switches are on, which is u1's loaded state, so each click below turns
        // one off.
        OldAppSession.waitFor("their current settings") { uploads.isChecked && reposts.isChecked }
        for (switch in listOf(uploads, reposts)) {
            // Each switch is marked pressed before its click, as a finger on it would leave it,
            // and stays pressed afterwards.
            switch.isPressed = true
            switch.performClick()
        }
        // The server is polled until both flags are false at the same time.
        OldAppSession.waitFor("the settings on the server") {
            val view = myViewOf("u1")
            !view.get("userfolloweeLookUpload").asBoolean && !view.get("userfolloweeLookShare").asBoolean
        }
        // The subscribe switch on the same sheet is expected to be disabled after these changes.
        assertEquals(false, sheet.findViewById<Switch>(R.id.subscribe_ta_switch).isEnabled)
    }

    /** u3, an editor (invitedadmin), on Jun's profile ▸ more ▸ invite sends an invitation; kept, a second one is refused. */
    @Test
    fun editorInvitesAPhotographerToSign() {
        val app = RuntimeEnvironment.getApplication()
        OldAppSession.signIn("86-13800000003", "secret3")
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        // The profile offering the invite is opened only after the editor role has been recorded.
        OldAppSession.waitFor("my editor's role") { App.getInstance().loginPreferences.isInvitedAdmin }
        val profile = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(
                app, HeadlessFragmentStackActivity::class.java, ProfileFragment::class.java, ProfileFragment.makeArgs("u5"))).setup().get()
        OldAppSession.waitFor("the profile") { profile.findViewById<TextView>(R.id.tv_name).text.toString() == "Jun" }
        // The same invitation is sent twice. The first round expects the app's success string, and
        // the second expects the refusal text.
        for (answer in listOf(app.getString(R.string.invite_people_success), "the photographer is already invited")) {
            profile.findViewById<android.view.View>(R.id.iv_top_more).performClick()
            // Each round opens a new sheet, so a fragment with a view is waited for again.
            OldAppSession.waitFor("the sheet") {
                profile.supportFragmentManager.fragments.any { it is SettingContentFlowDialogFragment && it.view != null }
            }
            // nextStartedActivity removes the intent it returns. This loop therefore empties the
            // queue, and the next read after the click is the invite screen.
            while (shadowOf(app).nextStartedActivity != null) Unit // the screens started before
            // last picks the sheet opened in this round rather than one left from the round
            // before.
            profile.supportFragmentManager.fragments.last { it is SettingContentFlowDialogFragment }.requireView()
                    .findViewById<android.view.View>(R.id.invite_people_image_view).performClick()
            // The invite screen is built from the intent that the image click started.
            val invite = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            invite.findViewById<EditText>(R.id.et_remark).setText("Your street series")
            invite.findViewById<Button>(R.id.btn_submit).performClick()
            // A round ends only when the latest toast shows the expected words.
            OldAppSession.waitFor(answer) { ShadowToast.getTextOfLatestToast() == answer }
        }
    }
}
