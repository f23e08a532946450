package com.velsavik.viewer.creatorstudio.invite.creative

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.user.User
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/**
 * Answer a creative licensing invitation (CreativeInviteUploadActivity, opened from the invitation's web page): the form
 * opens on the invited photo, with the editor's note and without the labels its photo's checks show, and Submit, in the
 * window, submits the invited photo; the releases chosen in the release editor are kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class CreativeInviteUploadActivityTest {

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
    fun invitedPhotoIsSubmitted() {
        // u3, an editor, invites Mei's photo as creative work, with a note; the invitation's box holds the photo.
        val check = URLEncoder.encode("""{"logo":false,"people":false,"object":false,"location":false,"comment":"Keywords, please"}""", "UTF-8")
        val box = OldAppSession.inviteMei("resId=p3&assetFamily=2&picAuthentication=$check")
        // She has given the photo, beside its own two keywords, the three more its licensing asks for, and saved the draft.
        val photo = JsonParser.parseString(String(StubRest.get("/api/draftBox/$box?access_token=${User.getAccessToken()}")))
                .asJsonObject.getAsJsonObject("data").getAsJsonArray("photos")[0].asJsonObject
        StubRest.post("/api/draftBox/$box/save?access_token=${User.getAccessToken()}",
                """{"photos":[{"id":"${photo.get("id").asString}","keywords":"${photo.get("keywords").asString},crossing,crowd,rush hour"}]}""")

        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CreativeInviteUploadActivity::class.java)
                .putExtra(DraftBoxActivity.KEY_REST_BINDER, CreativeInviteUploadActivity.makeArgs(box))
        val activity = Robolectric.buildActivity(CreativeInviteUploadActivity::class.java, intent).setup().get()
        OldAppSession.waitFor("the invited photo") { activity.firstPhoto != null }
        assertEquals("Crossing", activity.findViewById<EditText>(R.id.et_title).text.toString())
        assertTrue(OldAppSession.shows(activity.window.decorView, "Keywords, please"))
        val labels = listOf(R.string.differs_from_exif, R.string.change_photo, R.string.retry, R.string.required, R.string.release_added)
                .map { app.getString(it) }
        assertEquals(emptyList<String>(), labels.filter { OldAppSession.shows(activity.window.decorView, it) })

        val submit = activity.findViewById<View>(R.id.btn_submit)
        assertTrue("Submit lies inside the window", OldAppSession.wholeInWindow(submit))
        submit.performClick()
        OldAppSession.waitFor("the pledge") { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        OldAppSession.waitFor("the submission") { activity.isFinishing }
        val sent = JsonParser.parseString(String(StubRest.get("/api/draftBox/$box?access_token=${User.getAccessToken()}")))
        assertEquals(0, sent.asJsonObject.getAsJsonObject("data").get("state").asInt)
    }

    @Test
    fun releaseHintShowsThePeopleDescriptionAsWritten() {
        // On a server of its own, the editor asks for a model release for the people he names, a description with a
        // percent sign in it.
        restartServer()
        val check = URLEncoder.encode("""{"people":true,"peopleDescription":"the bride, 100%"}""", "UTF-8")
        val box = OldAppSession.inviteMei("resId=p5&assetFamily=2&picAuthentication=$check")
        val intent = Intent(RuntimeEnvironment.getApplication(), CreativeInviteUploadActivity::class.java)
                .putExtra(DraftBoxActivity.KEY_REST_BINDER, CreativeInviteUploadActivity.makeArgs(box))
        val activity = Robolectric.buildActivity(CreativeInviteUploadActivity::class.java, intent).setup().get()
        OldAppSession.waitFor("the invited photo") { activity.firstPhoto != null }
        activity.findViewById<View>(R.id.rl_release).performClick()
        val releases = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java,
                shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Add a model release for: the bride, 100%",
                releases.findViewById<TextView>(R.id.tv_hint_model_release).text.toString())
        restartServer()
    }

    @Test
    fun releasesLeftEmptyInTheEditorStayRequired() {
        restartServer()
        val check = URLEncoder.encode("""{"people":true}""", "UTF-8")
        val box = OldAppSession.inviteMei("resId=p5&assetFamily=2&picAuthentication=$check")
        val intent = Intent(RuntimeEnvironment.getApplication(), CreativeInviteUploadActivity::class.java)
                .putExtra(DraftBoxActivity.KEY_REST_BINDER, CreativeInviteUploadActivity.makeArgs(box))
        val activity = Robolectric.buildActivity(CreativeInviteUploadActivity::class.java, intent).setup().get()
        OldAppSession.waitFor("the invited photo") { activity.firstPhoto != null }
        // She opens the release editor and comes back without adding a model release.
        activity.findViewById<View>(R.id.rl_release).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        val releases = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, asked.intent).setup().get()
        releases.findViewById<View>(R.id.tv_finish).performClick()
        shadowOf(activity).receiveResult(asked.intent, shadowOf(releases).resultCode, shadowOf(releases).resultIntent)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_release_required).visibility)
        restartServer()
    }

    private fun restartServer() {
        StubServers.stop()
        StubServers.start()
    }
}
