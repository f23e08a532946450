/*
 * Robolectric test of the profile hub, run against a stub server shared by the class. It first has
 * another account follow u1 through RestManager, so u1's follower count is read after that follow.
 * It then signs in as u1, opens ProfileManageFragment and checks the nickname, the follower count,
 * the hidden ad banner and where the edit button leads.
 */
package com.velsavik.viewer.profile

import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.RestManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Use my profile hub (older app): it shows me with my follower counts, no ad banner, and leads to editing my profile. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class ProfileManageFragmentTest {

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
    fun hubShowsMeAndOpensTheEditor() {
        // The follow is made as u2 because an account follows someone other than itself here; the
        // hub is opened later as u1.
        OldAppSession.signIn("86-13800000002", "secret2")
        var followed: String? = null
        // Either the response status or the error's text sets followed, so the wait ends whether
        // the follow succeeds or fails.
        RestManager.getInstance().getFollowPeople(true, "u1").subscribe({ followed = it.status }, { followed = it.toString() })
        OldAppSession.waitFor("the follow") { followed != null }
        OldAppSession.signIn("86-13800000001", "secret1")
        // The expected count comes from the server after the follow, not from a fixed number.
        val followers = JsonParser.parseString(String(StubRest.get("/community/v2/user/indexInfo?queriedUserId=u1")))
                .asJsonObject.getAsJsonObject("data").get("userFollowedCount").asInt
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java, ProfileManageFragment::class.java,
                ProfileManageFragment.makeArgs("u1"))).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_nickname)
        OldAppSession.waitFor("my profile") { name.text.toString() == "Lin" }
        assertEquals("$followers", activity.findViewById<TextView>(R.id.tv_fans_count).text.toString())
        // The banner's visibility is settled after the screen loads, so the test waits for GONE
        // instead of asserting it at once.
        OldAppSession.waitFor("the ad banner state") { activity.findViewById<View>(R.id.advertise_view_pager).visibility == View.GONE }

        activity.findViewById<View>(R.id.tv_edit_profile).performClick()
        // Clicking edit only records the intent, and the test reads it from the application's
        // shadow.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // A fragment-stack intent names its fragment in the KEY_FRAGMENT_CLASS extra, which must
        // be EditProfileFragment.
        assertEquals(EditProfileFragment::class.java.name, next.getStringExtra(FragmentStackActivity.KEY_FRAGMENT_CLASS))
    }
}
