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

/** Curate a gallery I own (set cover, remove an item, delete the gallery) from its sheets: GalleryOperationManager. */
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

    @After
    fun finishWrites() = flushWrites()

    private fun mine(id: String): Gallery? = await { ResourceService.getMyGalleryById(mapOf("id" to id)) }.data

    private fun run(activity: FragmentActivity, gallery: Gallery, op: GalleryOperationManager.Operation,
                    photoId: String? = null, confirm: Int? = null): ResourceOperationCallback {
        var result: ResourceOperationCallback? = null
        val context = photoId?.let { mapOf("photo" to mapOf("id" to it)) }
        GalleryOperationManager.operation(gallery, op, context, BusinessEventContext()) { result = it }
        if (confirm != null) {
            waitFor("the confirm dialog") { activity.supportFragmentManager.fragments.any { it is AlertDialog } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().first()
            val text = App.instance.getLanguageString(confirm)
            waitFor("the confirm button") { Screen.clickText(dialog.dialog!!.window!!.decorView, text) }
        }
        waitFor("the $op result") { result != null }
        return result!!
    }

    @Test
    fun setCoverRemoveAPhotoThenDeleteTheGallery() {
        signIn("86-13800000001", "secret1")
        val created = await { ResourceService.createGallery(mapOf("input" to mapOf("name" to "Walks", "privacy" to "PUBLIC"))) }.data!!
        val items = listOf("p3", "p5").map { mapOf("resourceId" to it, "resourceType" to "PHOTO") }
        assertTrue(await { ResourceService.addResourceToGallery(mapOf("galleryIds" to listOf(created.id), "resources" to items)) }.isSuccess())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val gallery = mine(created.id)!!

        assertTrue(run(activity, gallery, GalleryOperationManager.Operation.setAsCover, "p5").isSuccess)
        assertEquals("p5", mine(created.id)!!.coverPhotos!!.first().id)

        val removed = run(activity, gallery, GalleryOperationManager.Operation.removePhoto, "p5",
            R.string.gallery_operation_removephotogroup_popup_confirm)
        assertTrue(removed.toString(), removed.isSuccess)
        assertEquals(listOf("p3"), mine(created.id)!!.coverPhotos!!.map { it.id })

        val deleted = run(activity, gallery, GalleryOperationManager.Operation.delete, confirm = R.string.gallery_operation_delete_popup_confirm)
        assertTrue(deleted.toString(), deleted.isSuccess)
        assertNull(mine(created.id))
    }
}
