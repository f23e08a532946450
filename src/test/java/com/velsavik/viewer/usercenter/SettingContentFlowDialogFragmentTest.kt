package com.velsavik.viewer.usercenter

import android.widget.Switch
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

/** Control whose content I see (older app): from a followed user's profile, hide their uploads and reposts from my feed. */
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

    private fun myViewOf(userId: String): JsonObject = JsonParser.parseString(String(StubRest.get(
            "/community/v2/user/indexInfo?queriedUserId=$userId&access_token=${User.getAccessToken()}"))).asJsonObject.getAsJsonObject("data")

    @Test
    fun switchesHideTheirUploadsAndReposts() {
        OldAppSession.signIn("86-13800000002", "secret2")
        var followed: String? = null
        RestManager.getInstance().getFollowPeople(true, "u1").subscribe({ followed = it.status }, { followed = it.toString() })
        OldAppSession.waitFor("the follow") { followed != null }
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java, ProfileFragment::class.java,
                ProfileFragment.makeArgs("u1"))).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)
        OldAppSession.waitFor("the profile") { name.text.toString() == "Lin" }

        activity.findViewById<android.view.View>(R.id.iv_top_more).performClick()
        OldAppSession.waitFor("the content settings") {
            activity.supportFragmentManager.fragments.any { it is SettingContentFlowDialogFragment && it.view != null }
        }
        val sheet = activity.supportFragmentManager.fragments.first { it is SettingContentFlowDialogFragment }.requireView()
        val uploads = sheet.findViewById<Switch>(R.id.home_feed_show_ta_upload_switch)
        val reposts = sheet.findViewById<Switch>(R.id.home_feed_show_ta_forwarding_switch)
        OldAppSession.waitFor("their current settings") { uploads.isChecked && reposts.isChecked }
        for (switch in listOf(uploads, reposts)) {
            switch.isPressed = true
            switch.performClick()
        }
        OldAppSession.waitFor("the settings on the server") {
            val view = myViewOf("u1")
            !view.get("userfolloweeLookUpload").asBoolean && !view.get("userfolloweeLookShare").asBoolean
        }
        assertEquals(false, sheet.findViewById<Switch>(R.id.subscribe_ta_switch).isEnabled)
    }
}
