/*
 * Two tests of CreativeSignUploadActivity run against the stub server started once for the class.
 * The first writes a small JPEG into the cache directory, opens the activity on its path and waits
 * until the first photo's upload ends either way. It then compares the activity's draft box and
 * photo with the server's copy, checks the suggested keywords and confirms that no EXIF warning
 * shows. The second test signs in another account and starts MainActivity so the account's
 * contract flags load. It then reads the signer choices from the signature popup.
 */
package com.velsavik.viewer.creatorstudio.sign.creative

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.app.mobile.App
import com.google.gson.JsonParser
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.tags.TagsRecyclerView
import com.velsavik.sdk.models.user.User
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import java.io.File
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

/** Upload a creative work for licensing: the screen opens a draft box, registers the photo there, uploads its file and suggests keywords. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class CreativeSignUploadActivityTest {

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
    fun pickedPhotoIsRegisteredInANewDraftBoxAndUploaded() {
        OldAppSession.signIn("86-13800000001", "secret1")
        // A 40 by 30 bitmap compressed to JPEG at quality 90 gives a real, small image file for
        // the upload to send.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "creative.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // makeArgs gets the file path and null, and the bundle goes under
        // DraftBoxActivity.KEY_REST_BINDER.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CreativeSignUploadActivity::class.java)
                .putExtra(DraftBoxActivity.KEY_REST_BINDER, CreativeSignUploadActivity.makeArgs(photo.path, null))
        val activity = Robolectric.buildActivity(CreativeSignUploadActivity::class.java, intent).setup().get()
        // Either final upload state stops the wait, so a failed upload fails the assertion below
        // at once rather than timing out.
        OldAppSession.waitFor("the upload") {
            activity.firstPhoto?.uploadStatus == UploadStateType.SUCCESS || activity.firstPhoto?.uploadStatus == UploadStateType.FAIlURE
        }
        assertEquals(UploadStateType.SUCCESS, activity.firstPhoto!!.uploadStatus)

        // The server's copy of the box now holds the photo, under the id the screen took over.
        val boxId = activity.draftBox!!.getId()
        // The box is read straight from the stub server with the session's token, independently of
        // the activity's own copy.
        val box = JsonParser.parseString(String(StubRest.get("/api/draftBox/$boxId?access_token=${User.getAccessToken()}")))
                .asJsonObject.getAsJsonObject("data")
        val photos = box.getAsJsonArray("photos")
        // Exactly one photo is required, so registering the same pick twice would fail here.
        assertEquals(1, photos.size())
        assertEquals(activity.firstPhoto!!.getId(), photos[0].asJsonObject.get("id").asString)
        assertEquals("creative.jpg", photos[0].asJsonObject.get("fileName").asString)
        assertEquals(2, box.get("assetFamily").asInt)

        // Keywords are suggested for the uploaded photo: here the ones I used on my works.
        val suggested = activity.findViewById<TagsRecyclerView>(R.id.suggested_tags_keywords)
        // The suggestions may arrive after the upload, so the list is polled until non-empty. It
        // must then hold these three keywords in this order.
        OldAppSession.waitFor("the suggested keywords") { suggested.tags.isNotEmpty() }
        assertEquals(listOf("mountain", "fog", "lake"), suggested.tags)
        // The picture has no EXIF: neither its shooting time nor its place is said to differ from it.
        val differs = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Differs from EXIF", View.FIND_VIEWS_WITH_TEXT) }
        // findViewsWithText also finds hidden labels, so only views actually shown count as a
        // warning.
        assertEquals(emptyList<View>(), differs.filter { it.isShown })
    }

    @Test
    fun contractHolderSignsWithHisRealNameOrAsContractedContributor() {
        OldAppSession.signIn("86-13800000005", "secret5")
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup() // loads my account, as at the app's start
        // The signer list depends on this stored contract flag, so the popup is not opened until
        // it is set.
        OldAppSession.waitFor("my contracts") { App.getInstance().loginPreferences.isCreativecontractphotographer }

        val activity = Robolectric.buildActivity(CreativeSignUploadActivity::class.java, Intent(app, CreativeSignUploadActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.rl_signature).performClick()
        // No wait precedes this read, so the popup must already be open when the click returns.
        val entries = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_list)
        entries.measure(0, 0)
        entries.layout(0, 0, 1080, 1920)
        // Each row's text is cut at its first '/', and sorting the parts makes the comparison
        // independent of row order.
        val signers = (0 until entries.childCount).map { (entries.getChildAt(it) as TextView).text.toString().substringBefore('/') }
        assertEquals(listOf("Zhou Jun", "签约供稿人"), signers.sorted())
    }
}
