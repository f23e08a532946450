/*
 * Creates an invitation through OldAppSession.inviteMei and opens InvitePhotoRefuseReasonFragment
 * for it in a HeadlessFragmentStackActivity. It picks the other-reason option, types a reason and
 * clicks submit once the field is laid out. When the screen finishes, it checks that the signed-in
 * account's invitation draft list on the StubServers server is empty.
 */
package com.velsavik.viewer.salephotos

import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonParser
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
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Refuse a licensing invitation (InvitePhotoRefuseReasonFragment, opened from the invitation's web page) for a reason of my own. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class InvitePhotoRefuseReasonFragmentTest {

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
     * Fetches the draft invitation list and returns its data array; the access token is read at
     * call time, so the list belongs to whoever is signed in then.
     */
    private fun invitations(): JsonArray =
        JsonParser.parseString(String(StubRest.get("/community/sign/invite/draft/list?access_token=${User.getAccessToken()}")))
            .asJsonObject.getAsJsonArray("data")

    @Test
    fun otherReasonIsSentFromSubmit() {
        // u3, an editor, invites Mei's photo; she refuses the invitation.
        val box = OldAppSession.inviteMei("resId=p3&assetFamily=2")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(
            app, HeadlessFragmentStackActivity::class.java, InvitePhotoRefuseReasonFragment::class.java,
            InvitePhotoRefuseReasonFragment.makeArgs(box))).setup().get()

        OldAppSession.shown(activity, app.getString(R.string.refuse_reason_other)).performClick()
        val reason = activity.findViewById<EditText>(R.id.other_edit_text)
        reason.setText("Sold elsewhere")
        // The text field is waited for until shown and laid out with a height, which follows
        // picking the other reason.
        OldAppSession.waitFor("the reason field") { reason.isShown && reason.height > 0 }
        val submit = activity.findViewById<View>(R.id.submit_button)
        // Submit must lie wholly inside the window, so the opened field has not pushed it out of
        // view.
        assertTrue("Submit lies inside the window", OldAppSession.wholeInWindow(submit))
        submit.performClick()
        // The screen finishes once the refusal is handled, so the list is read only after the
        // server has it.
        OldAppSession.waitFor("the refusal") { activity.isFinishing }
        assertEquals(0, invitations().size())
    }
}
