/*
 * Robolectric tests of the video upload screen and the captions editor, run against the local
 * server that StubServers starts once for the class. The first test signs in, writes a small video
 * file into the cache directory and starts VideoUploadListActivity with arguments from makeArgs.
 * It then waits for the first item to finish uploading and reads the resulting draft box back over
 * REST. The second test hosts SigningUploadVideoCaptionsFragment in a headless fragment stack
 * activity, types text and taps done.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.google.gson.JsonParser
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.user.User
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Upload editorial videos: a new video passes the duplicate check, joins a new video draft box and is uploaded. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class VideoUploadListActivityTest {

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
    fun newVideoIsCheckedAddedAndUploaded() {
        OldAppSession.signIn("86-13800000001", "secret1")
        // The file lives in the app's cache directory, so the activity can read it by path.
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "harbour.mp4")
        // The bytes are 0 to 127 and then wrap, since toByte keeps the low 8 bits; for example,
        // index 200 holds 200 - 256 = -56.
        video.writeBytes(ByteArray(2048) { it.toByte() })

        // makeArgs gets the category and two path lists, both holding the one file, and the bundle
        // travels under DraftBoxActivity.KEY_REST_BINDER.
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoUploadListActivity::class.java).putExtra(DraftBoxActivity.KEY_REST_BINDER,
                VideoUploadListActivity.makeArgs(VideoUploadListActivity.CATEGORY_NEW, arrayListOf(video.path), arrayListOf(video.path)))
        val activity = Robolectric.buildActivity(VideoUploadListActivity::class.java, intent).setup().get()
        // firstPhoto can be null until the upload list has an item, hence the safe calls in the
        // condition.
        OldAppSession.waitFor("the upload") {
            // Stopping on either end state lets a failed upload reach the assertEquals below as a
            // clear mismatch instead of waiting out the poll.
            activity.firstPhoto?.uploadStatus == UploadStateType.SUCCESS || activity.firstPhoto?.uploadStatus == UploadStateType.FAIlURE
        }
        assertEquals(UploadStateType.SUCCESS, activity.firstPhoto!!.uploadStatus)

        // The box is fetched by the id the activity holds, with the signed-in token; its fields
        // sit under "data".
        val box = JsonParser.parseString(String(StubRest.get("/api/draftBox/${activity.draftBox!!.getId()}?access_token=${User.getAccessToken()}")))
                .asJsonObject.getAsJsonObject("data")
        assertEquals(100, box.get("graphicalStyle").asInt)
        val photos = box.getAsJsonArray("photos")
        assertEquals(1, photos.size())
        // The server keeps the bare file name, not the cache path.
        assertEquals("harbour.mp4", photos[0].asJsonObject.get("fileName").asString)
        assertNotNull(activity.firstPhoto!!.getId())
    }

    @Test
    fun groupDescriptionOnSeveralLinesIsTakenAsWritten() {
        // The newline is the point of the test, since the text must come back unchanged across two
        // lines.
        val text = "2018年6月26日，重庆，民众在水上乐园内玩球纳凉。\n当日，重庆市气象台发布高温预警"
        val captions = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(),
                HeadlessFragmentStackActivity::class.java, SigningUploadVideoCaptionsFragment::class.java,
                SigningUploadVideoCaptionsFragment.makeArgs(SigningUploadVideoCaptionsFragment.CATEGORY_GROUP_DESCRIPTION, ""))).setup().get()
        captions.findViewById<EditText>(R.id.et_captions).setText(text)
        // performIdentifierAction fires the done item as a tap on it would.
        captions.findViewById<Toolbar>(R.id.top_toolbar).menu.performIdentifierAction(R.id.menu_done, 0)
        assertTrue(captions.isFinishing)
        assertEquals(text, shadowOf(captions).resultIntent.getStringExtra(SigningUploadVideoCaptionsFragment.KEY_TEXT))
    }
}
