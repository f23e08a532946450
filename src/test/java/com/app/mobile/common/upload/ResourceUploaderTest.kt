/*
 * Checks the upload entry point under Robolectric, with the stub servers up for the whole class. A
 * signed-in user with image-read permission opens the inspiration page and asks it to show the
 * upload sheet. The sheet activity is built by hand from the intent the page started. The test
 * taps the upload type and then the device source by their string resources. It passes the sheet's
 * result back to the page itself and expects the device photo picker to be the next activity
 * started.
 */
package com.app.mobile.common.upload

import android.Manifest
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.UploadActionActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServers
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.FlutterPage
import testutil.Screen

/** Start an upload: the + button's sheet (ResourceUploader, UploadActionActivity) picks photos from the device, which opens the device picker. */
@RunWith(RobolectricTestRunner::class)
class ResourceUploaderTest {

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
     * Looks only in the newest dialog window. It returns false when no dialog exists or the text
     * is not found yet, so waitFor keeps retrying until the sheet is drawn.
     */
    private fun tap(text: Int): Boolean =
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.clickText(it, App.instance.getString(text)) } == true

    @Test
    fun uploadingPhotosFromTheDeviceOpensTheDevicePicker() {
        ShadowChoreographer.setPaused(true)
        signIn("86-13800000001", "secret1")
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val main = FlutterPage.open("main/inspiration/index")
        FlutterPage.callApp("showUploadActionSheet")
        // The page started the sheet for a result. This intent is kept as `asked` so that the
        // sheet's answer can later be matched to that request.
        val asked = Screen.nextStartedActivity()
        val sheet = Robolectric.buildActivity(UploadActionActivity::class.java, asked).setup().get()

        waitFor("the upload types") { tap(R.string.photoselection_scene_uploadphotos) }
        waitFor("the photo sources") { tap(R.string.photoselection_source_devicephotolibrary) }
        // The sheet has set its result before it finishes, so once isFinishing is true, resultCode
        // and resultIntent below hold its answer.
        waitFor("the sheet to answer") { sheet.isFinishing }
        // Android hands the sheet's answer back to the page that asked for it.
        shadowOf(main).receiveResult(asked, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent)
        assertEquals(PhotoLibraryDeviceActivity::class.java.name, Screen.nextStartedActivity().component?.className)
    }
}
