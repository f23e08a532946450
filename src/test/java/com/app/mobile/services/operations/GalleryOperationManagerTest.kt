package com.app.mobile.services.operations

import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Gallery
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Curate a gallery I own (set cover, remove a photo and a photo group, delete the gallery) from its sheets: GalleryOperationManager. */
@RunWith(RobolectricTestRunner::class)
class GalleryOperationManagerTest {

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
     * Runs after the case, so its writes finish before the next test class uses the stub servers.
     */
    @After
    fun finishWrites() = flushWrites()

    /**
     * Returns null when the server has no such gallery, which is how the last step checks the
     * delete.
     */
    private fun mine(id: String): Gallery? = await { ResourceService.getMyGalleryById(mapOf("id" to id)) }.data

    /** The texts the last confirm dialog showed. */
    private var shown: List<String> = emptyList()

    /**
     * An item pair becomes the context map, e.g. "photo" to "p5" gives {photo: {id: p5}}, and no
     * item gives a null context. With a confirm label, run waits for an AlertDialog fragment and
     * clicks the button with that localized text, storing the dialog's texts in shown on every
     * try.
     */
    private fun run(activity: FragmentActivity, gallery: Gallery, op: GalleryOperationManager.Operation,
                    item: Pair<String, String>? = null, confirm: Int? = null): ResourceOperationCallback {
        var result: ResourceOperationCallback? = null
        val context = item?.let { mapOf(it.first to mapOf("id" to it.second)) }
        GalleryOperationManager.operation(gallery, op, context, BusinessEventContext()) { result = it }
        if (confirm != null) {
            waitFor("the confirm dialog") { activity.supportFragmentManager.fragments.any { it is AlertDialog } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().first()
            val text = App.instance.getLanguageString(confirm)
            val window = dialog.dialog!!.window!!.decorView
            // The texts are read on every try before the click, so shown holds what the dialog
            // showed when the click worked.
            waitFor("the confirm button") { shown = Screen.texts(window); Screen.clickText(window, text) }
        }
        waitFor("the $op result") { result != null }
        return result!!
    }

    @Test
    fun setCoverRemoveAPhotoAndAGroupThenDeleteTheGallery() {
        signIn("86-13800000001", "secret1")
        val created = await { ResourceService.createGallery(mapOf("input" to mapOf("name" to "Walks", "privacy" to "PUBLIC"))) }.data!!
        // Two photos and one photo group, so one gallery covers both the photo and the group
        // removals.
        val items = listOf("p3" to "PHOTO", "p5" to "PHOTO", "g1" to "PHOTO_GROUP").map { mapOf("resourceId" to it.first, "resourceType" to it.second) }
        assertTrue(await { ResourceService.addResourceToGallery(mapOf("galleryIds" to listOf(created.id), "resources" to items)) }.isSuccess())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // This snapshot is fetched once and passed to every operation; only the checks re-read the
        // gallery.
        val gallery = mine(created.id)!!

        assertTrue(run(activity, gallery, GalleryOperationManager.Operation.setAsCover, "photo" to "p5").isSuccess)
        // The first cover photo must now be p5.
        assertEquals("p5", mine(created.id)!!.coverPhotos!!.first().id)

        val removed = run(activity, gallery, GalleryOperationManager.Operation.removePhoto, "photo" to "p5",
            R.string.gallery_operation_removephoto_popup_confirm)
        assertTrue(shown.toString(), "Remove photo?" in shown)
        assertTrue(removed.toString(), removed.isSuccess)
        // The cover list carries the group's id g1 next to the remaining photo p3.
        assertEquals(listOf("p3", "g1"), mine(created.id)!!.coverPhotos!!.map { it.id })

        val removedGroup = run(activity, gallery, GalleryOperationManager.Operation.removePhotoGroup, "photoGroup" to "g1",
            R.string.gallery_operation_removephotogroup_popup_confirm)
        assertTrue(shown.toString(), "Remove photo group?" in shown)
        assertTrue(removedGroup.toString(), removedGroup.isSuccess)
        assertEquals(listOf("p3"), mine(created.id)!!.coverPhotos!!.map { it.id })

        val deleted = run(activity, gallery, GalleryOperationManager.Operation.delete, confirm = R.string.gallery_operation_delete_popup_confirm)
        assertTrue(deleted.toString(), deleted.isSuccess)
        // After the delete the owner can no longer read the gallery.
        assertNull(mine(created.id))
    }
}
