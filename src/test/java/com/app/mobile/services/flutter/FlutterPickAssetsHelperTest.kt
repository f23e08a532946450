/*
 * Checks that the cover page's pickAssets call opens the native online photo library and answers
 * with what the library hands back. pick signs in, opens the page, sends the call without waiting,
 * hands a result to the page for the library screen, then waits for the answer. The OK case
 * expects the server's title for a photo passed only by id; the cancelled case expects no assets.
 */
package com.app.mobile.services.flutter

import android.app.Activity
import android.content.Intent
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.ResourceJson
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage

/** Change my profile cover: the Flutter cover page picks one of my photos in the native library (callApp pickAssets). */
@RunWith(RobolectricTestRunner::class)
class FlutterPickAssetsHelperTest {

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

    /** Opens the cover page, asks for one photo, and lets the library page finish with [resultCode] and [picked]. */
    private fun pick(resultCode: Int, picked: List<Photo>): List<*> {
        AppTestSupport.signIn("86-13800000001", "secret1")
        val page = FlutterPage.open("user/cover/set")
        // With await = false the call returns at once, and its kind stays null until native code
        // answers.
        val answer = FlutterPage.callApp("pickAssets", mapOf("maxOfImages" to 1), await = false)

        val library = shadowOf(page).nextStartedActivityForResult
        assertEquals(PhotoLibraryOnlineActivity::class.java.name, library.intent.component?.className)
        // The picked photos go back encoded with ResourceJson under the extra "selects", as the
        // library would return them.
        shadowOf(page).receiveResult(library.intent, resultCode, Intent().putExtra("selects", ResourceJson.encode(picked)))
        AppTestSupport.waitFor("the answer") { answer.kind != null }
        return answer.data!!["assets"] as List<*>
    }

    @Test
    fun pickedPhotoIsAnsweredAsTheServerKnowsIt() {
        // Only the id p1 is handed back, so the title in the answer must come from elsewhere than
        // the picked Photo.
        val assets = pick(Activity.RESULT_OK, listOf(Photo(id = "p1")))
        assertEquals(listOf("Misty ridge"), assets.map { (it as Map<*, *>)["title"] })
    }

    @Test
    fun cancelledLibraryAnswersNoAssets() {
        // A photo is in the result, but the cancel code alone must yield an empty list.
        assertEquals(emptyList<Any>(), pick(Activity.RESULT_CANCELED, listOf(Photo(id = "p1"))))
    }
}
