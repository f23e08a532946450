/*
 * Checks that the account page's updateMyAvatar call runs a native flow: a source sheet, then the
 * device library or a camera permission prompt. Each case sends the call without waiting, builds
 * the sheet from the intent the page started, clicks a source in the sheet's dialog, and hands the
 * sheet's result back to the page. The device case then returns one PNG as the library's result
 * and expects an uploaded, synced avatar. The camera case declines the permission prompt and
 * expects the permission notice to leave with it. Activity results are hand-delivered with
 * receiveResult at each step.
 */
package com.app.mobile.services.flutter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.UploadActionActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.usercenter.Account
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** Change my avatar: the Flutter account page has native code (callApp updateMyAvatar) pick a device photo and upload it, or ask for the camera. */
@RunWith(RobolectricTestRunner::class)
class FlutterUpdateMyUserPhotoHelperTest {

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
    fun photoPickedOnTheDeviceBecomesMyAvatar() {
        // Robolectric holds frame callbacks while the Choreographer is paused, instead of running
        // them on its own.
        ShadowChoreographer.setPaused(true)
        signIn("86-13800000001", "secret1")
        // Image read permission is granted only here; the camera case grants nothing.
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val page = FlutterPage.open("setting/account")
        val answer = FlutterPage.callApp("updateMyAvatar", await = false)

        // The source sheet: the user picks the device's photos.
        val asked = shadowOf(page).nextStartedActivityForResult.intent
        // The sheet is built from the very intent the page started, so its result answers that
        // request.
        val sheet = Robolectric.buildActivity(UploadActionActivity::class.java, asked).setup().get()
        val device = App.instance.getString(R.string.photoselection_source_devicephotolibrary)
        // clickText returns true only once it has clicked, so the wait retries until the dialog
        // shows the device label.
        waitFor("the photo sources") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.clickText(it, device) } == true }
        waitFor("the sheet to answer") { sheet.isFinishing }
        // Robolectric passes no result between activities by itself, so the sheet's code and
        // intent are handed to the page.
        shadowOf(page).receiveResult(asked, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent)

        // The device library hands back the one PNG chosen.
        val library = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(PhotoLibraryDeviceActivity::class.java.name, library.component?.className)
        // The placeholder is copied into the cache so the file Uri points at real PNG bytes.
        val png = File(App.instance.cacheDir, "picked.png").also { File("stubs/data/img/placeholder.png").copyTo(it, overwrite = true) }
        val picked = arrayListOf(DeviceResource(Uri.fromFile(png), null, null, "image/png"))
        // The library returns its picks under "extra_selects" as a parcelable list.
        shadowOf(page).receiveResult(library, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_selects", picked))

        waitFor("the answer") { answer.kind != null }
        // The whole answer map is compared, so an extra or missing flag fails.
        assertEquals(mapOf("isUploaded" to true, "isSynced" to true, "didStartUpload" to true), answer.data)
        // The new avatar URL is expected in the native account state, not just on the server.
        assertEquals(StubServers.url() + "/files/stub/avatar/u1?v=1", Account.currentUserStateFlow.value?.avatar)
    }

    @Test
    fun theCameraNoticeGoesWhenThePromptIsAnswered() {
        ShadowChoreographer.setPaused(true)
        signIn("86-13800000001", "secret1")
        val page = FlutterPage.open("setting/account")
        val answer = FlutterPage.callApp("updateMyAvatar", await = false)
        val asked = shadowOf(page).nextStartedActivityForResult.intent
        val sheet = Robolectric.buildActivity(UploadActionActivity::class.java, asked).setup().get()
        val camera = App.instance.getString(R.string.photoselection_source_camera)
        waitFor("the photo sources") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.clickText(it, camera) } == true }
        waitFor("the sheet to answer") { sheet.isFinishing }
        shadowOf(page).receiveResult(asked, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent)

        // While the system asks for the camera, a notice tells why; the user declines, and the notice goes with the prompt.
        assertNotNull(page.window.decorView.findViewById<View>(R.id.media_permission))
        // `!!` fails the case if no permission request was made.
        val prompt = shadowOf(page).lastRequestedPermission!!
        // Answers the prompt with one denial for each requested permission, as the system would.
        page.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, IntArray(prompt.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        waitFor("the answer") { answer.kind != null }
        // The notice is looked up again after the answer and must be gone.
        assertNull(page.window.decorView.findViewById<View>(R.id.media_permission))
    }
}
