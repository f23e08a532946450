/*
 * Exercises the photo more-sheet operations of PhotoOperationManager, and a video download through
 * VideoOperationManager, against StubServers under Robolectric. Each effect is checked by
 * re-reading the server or Robolectric's content resolver shadow. One server serves the whole
 * class, each case starts signed out, and flushWrites runs after each case. The run helper builds
 * a FragmentActivity, starts the operation, optionally clicks the confirm button of the
 * AlertDialog it shows, then polls until the ResourceOperationCallback arrives. Cases sign in as
 * different users depending on the operation under test.
 */
package com.app.mobile.services.operations

import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import com.app.mobile.services.usercenter.Account
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Photo more-sheet actions: withdraw from licensing, dislike, repost, block the photographer, download to the album (and a video's), an ambassador's pick. */
@RunWith(RobolectricTestRunner::class)
class PhotoSheetActionsTest {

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

    @After
    fun finishWrites() = flushWrites()

    @Before
    fun signedOut() {
        await { Account.clearLoginStatus(notifyCallbacks = false) }
    }

    private fun photo(id: String): Photo = await { ResourceService.getPhotoById(mapOf("id" to id)) }.data!!

    /**
     * Reads up to 50 items of the signed-in user's For You feed; mapNotNull with a safe cast keeps
     * only the ids of Photo items and drops every other resource type.
     */
    private fun forYouIds(): List<String> = await { UserService.getForYouResourceList(mapOf("size" to 50)) }
        .data!!.items.mapNotNull { (it as? Photo)?.id }

    /** Runs the sheet operation; [confirm] is the confirm button of the dialog it asks first (0: none). */
    private fun run(photo: Photo, op: PhotoOperationManager.Operation, confirm: Int = 0): ResourceOperationCallback {
        // The activity is built on every call, even when no confirm step is expected, so any
        // dialog the operation opens has a host.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: ResourceOperationCallback? = null
        PhotoOperationManager.operation(photo, op, null, BusinessEventContext()) { result = it }
        // confirm is a string resource id. 0 means the operation should finish without asking, so
        // the dialog steps are skipped.
        if (confirm != 0) {
            waitFor("the confirm dialog") { activity.supportFragmentManager.fragments.any { it is AlertDialog } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().first()
            // The label is resolved through App.instance.getLanguageString, so it matches the text
            // as the app displays it.
            val text = App.instance.getLanguageString(confirm)
            waitFor("the confirm button") { Screen.clickText(dialog.dialog!!.window!!.decorView, text) }
        }
        waitFor("the $op result") { result != null }
        return result!!
    }

    @Test
    fun withdrawingAnAcceptedPhotoFromLicensingArchivesIt() {
        signIn("86-13800000003", "secret3")
        // Precondition: p4's licensing starts ACCEPTED. Withdrawing must move it to
        // ARCHIVE_PENDING and set removedAt.
        assertEquals("ACCEPTED", photo("p4").licensing!!.status)

        val result = run(photo("p4"), PhotoOperationManager.Operation.removeFromLicensing, R.string.photo_operation_removefromlicensing_popup_button)

        assertTrue(result.toString(), result.isSuccess)
        val licensing = photo("p4").licensing!!
        assertEquals("ARCHIVE_PENDING", licensing.status)
        assertNotNull(licensing.removedAt)
    }

    @Test
    fun dislikedPhotoLeavesMyForYouFeed() {
        signIn("86-13800000001", "secret1")
        // Precondition: p4 is in the feed before the dislike, so its absence afterwards is caused
        // by the operation.
        assertTrue(forYouIds().contains("p4"))

        assertTrue(run(photo("p4"), PhotoOperationManager.Operation.dislike).isSuccess)
        assertFalse(forYouIds().contains("p4"))
    }

    @Test
    fun repostAfterConfirmingIsCountedOnce() {
        signIn("86-13800000001", "secret1")
        val before = photo("p5")

        // The first repost goes through the confirm dialog. On success isRepostedByMe is set and
        // repostCount rises by exactly one, for example from 7 to 8.
        assertTrue(run(before, PhotoOperationManager.Operation.repost, R.string.photo_operation_repost_popup_confirm).isSuccess)
        val after = photo("p5")
        assertTrue(after.isRepostedByMe)
        assertEquals(before.repostCount + 1, after.repostCount)
        // A second repost is refused in the app, before any server call.
        assertTrue(run(after, PhotoOperationManager.Operation.repost).isCancelled)
        // The server count after the refused second repost equals the count after the first one.
        assertEquals(after.repostCount, photo("p5").repostCount)
    }

    @Test
    fun blockingThePhotographerHidesTheirWorks() {
        signIn("86-13800000001", "secret1")

        // The block goes through its confirm dialog. It is then checked on u2, and the test
        // expects both p3 and p5, works by that photographer, to leave the feed.
        val result = run(photo("p3"), PhotoOperationManager.Operation.block, R.string.user_operation_block_popup_confirm)

        assertTrue(result.toString(), result.isSuccess)
        assertTrue(await { UserService.getUserById(mapOf("id" to "u2")) }.data!!.isBlockedByMe)
        assertFalse(forYouIds().any { it == "p3" || it == "p5" })
    }

    @Test
    fun downloadingMyOwnPhotoSavesItToTheAlbum() {
        signIn("86-13800000001", "secret1")
        // A phone with room to spare: the saver wants 100 MB free.
        ShadowStatFs.registerStats(App.instance.cacheDir, 100_000, 100_000, 100_000)

        // The download has no confirm step, so run is called without a confirm id.
        val result = run(photo("p1"), PhotoOperationManager.Operation.download)

        assertTrue(result.toString(), result.isSuccess)
        // insertStatements records each insert made through the ContentResolver. Filtering on the
        // images collection and calling single() proves exactly one image row was written, and its
        // display name must end in .png.
        val saved = shadowOf(App.instance.contentResolver).insertStatements
            .filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertTrue(saved.single().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"))
    }

    @Test
    fun downloadingAVideoSavesItsFileToTheAlbum() {
        signIn("86-13800000001", "secret1")
        // The same free-space registration as the photo case, since the video saver checks free
        // space the same way.
        ShadowStatFs.registerStats(App.instance.cacheDir, 100_000, 100_000, 100_000)
        val video = await { ResourceService.getVideoById(mapOf("id" to "v1")) }.data!!
        Robolectric.buildActivity(FragmentActivity::class.java).setup()

        var result: ResourceOperationCallback? = null
        // Video downloads go through VideoOperationManager with the same callback shape, so the
        // result is polled the same way as in run.
        VideoOperationManager.operation(video, VideoOperationManager.Operation.download, null, BusinessEventContext()) { result = it }
        waitFor("the download result") { result != null }

        assertTrue(result.toString(), result!!.isSuccess)
        val saved = shadowOf(App.instance.contentResolver).insertStatements
            .filter { it.uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI }
        // Exactly one video row is inserted, and its display name ends in .mp4.
        assertTrue(saved.single().contentValues.getAsString(MediaStore.Video.Media.DISPLAY_NAME).endsWith(".mp4"))
    }

    @Test
    fun ambassadorsPickShowsOnThePhotoUntilCancelled() {
        signIn("86-13800000005", "secret5")
        // The ambassador account picks p3. Exactly one PhotoHonorAmbassadorsPick must then appear,
        // naming u5. orEmpty treats a null honors list as empty.
        assertTrue(run(photo("p3"), PhotoOperationManager.Operation.ambassadorPick).isSuccess)
        val pick = photo("p3").honors.orEmpty().filterIsInstance<PhotoHonorAmbassadorsPick>().single()
        assertEquals("u5", pick.ambassador.id)

        // The same row on a work the ambassador picked cancels the pick.
        assertTrue(run(photo("p3"), PhotoOperationManager.Operation.ambassadorPick).isSuccess)
        // After the second run of the same operation, no pick honor remains on p3.
        assertTrue(photo("p3").honors.orEmpty().none { it is PhotoHonorAmbassadorsPick })
    }
}
