package com.velsavik.viewer.creatorstudio.invite.editor

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ixnoto.viewer.main.R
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/**
 * Answer an editorial licensing invitation (EditorInviteUploadActivity, opened from the invitation's web page): the
 * form opens on the invited group's photos, the first one's picture stands whole in the window once scrolled to, and
 * Submit, in the window, submits the group with its own description.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class EditorInviteUploadActivityTest {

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
    fun invitedGroupIsSubmitted() {
        // u3, an editor, invites Mei's group as editorial work; the invitation's box holds its two photos.
        val box = OldAppSession.inviteMei("resId=g1&assetFamily=1")
        // She has given the group a description and a category, and each photo its shooting time and place, and saved the draft.
        val photos = JsonParser.parseString(String(StubRest.get("/api/draftBox/$box?access_token=${User.getAccessToken()}")))
                .asJsonObject.getAsJsonObject("data").getAsJsonArray("photos")
        val details = photos.joinToString(",") {
            """{"id":"${it.asJsonObject.get("id").asString}","dateCameraShot":"2026-12-03 12:00:00","country":1,"countryName":"China"}"""
        }
        StubRest.post("/api/draftBox/$box/save?access_token=${User.getAccessToken()}",
                """{"description":"A day on the streets","category":"4394311","photos":[$details]}""")

        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, EditorInviteUploadActivity::class.java)
                .putExtra(DraftBoxActivity.KEY_REST_BINDER, EditorInviteUploadActivity.makeArgs(box))
        val activity = Robolectric.buildActivity(EditorInviteUploadActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The first card's cover holds the photo's picture: no longer the loader's small placeholder, it spans the cover.
        OldAppSession.waitFor("the invited photo's picture") {
            val cover = list.getChildAt(0)?.findViewById<ImageView>(R.id.iv_cover)
            cover != null && cover.width > 0 && (cover.drawable?.intrinsicWidth ?: 0) >= cover.width
        }
        assertEquals(2, list.adapter!!.itemCount)
        val cover = list.getChildAt(0).findViewById<ImageView>(R.id.iv_cover)
        cover.requestRectangleOnScreen(Rect(0, 0, cover.width, cover.height), true)
        assertTrue("the picture stands whole in the window", cover.height > 0 && OldAppSession.wholeInWindow(cover))

        val submit = activity.findViewById<View>(R.id.btn_submit)
        assertTrue("Submit lies inside the window", OldAppSession.wholeInWindow(submit))
        submit.performClick()
        OldAppSession.waitFor("the pledge") { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        OldAppSession.waitFor("the submission") { activity.isFinishing }
        val sent = JsonParser.parseString(String(StubRest.get("/api/draftBox/$box?access_token=${User.getAccessToken()}")))
                .asJsonObject.getAsJsonObject("data")
        assertEquals(0, sent.get("state").asInt)
        assertEquals("A day on the streets", sent.get("description").asString)
    }
}
