/*
 * Walks the add-to-gallery flow as a signed-in user. Collecting photo p3 through
 * PhotoOperationManager starts AddToGalleryActivity, whose sheet offers a button to create a
 * gallery. The create form takes the name through Compose's SetText action and is confirmed, and
 * the add sheet's confirm button then adds the work. The collect callback must report success, and
 * p3's favorCount on the server must grow by one. Each sheet is found as Robolectric's latest
 * dialog, and each click is retried in waitFor until its text is present.
 */
package com.app.mobile.pages.resources.gallery

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.operations.PhotoOperationManager
import com.app.mobile.services.operations.ResourceOperationCallback
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Add a work to my galleries or create a gallery: the gallery/add sheet (AddToGalleryActivity, AddToGalleryViewModel) and its create form. */
@RunWith(RobolectricTestRunner::class)
class AddToGalleryViewModelTest {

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

    /**
     * Reads p3's favorCount from the server afresh on every call.
     */
    private fun favorCount() = await { ResourceService.getPhotoById(mapOf("id" to "p3")) }.data!!.favorCount

    /**
     * Root view of the newest dialog, or null before any dialog has been shown.
     */
    private fun sheet(): View? = ShadowDialog.getLatestDialog()?.window?.decorView

    /** Types [text] into the first text field under [view]. */
    private fun type(view: View, text: String): Boolean {
        // Depth first: the first node with a SetText action receives the text and its result is
        // returned, even if that result is false. Only a node without the action passes the search
        // on to its children.
        fun type(node: SemanticsNode): Boolean =
            node.config.getOrElseNullable(SemanticsActions.SetText) { null }?.action?.invoke(AnnotatedString(text))
                ?: node.children.any { type(it) }
        if (view is ViewRootForTest && type(view.semanticsOwner.unmergedRootSemanticsNode)) return true
        // A Compose root is tried first; otherwise each child view is searched in turn until one
        // accepts the text.
        return view is ViewGroup && (0 until view.childCount).any { type(view.getChildAt(it), text) }
    }

    @Test
    fun galleryCreatedOnTheSheetGetsTheWork() {
        ShadowChoreographer.setPaused(true)
        signIn("86-13800000001", "secret1")
        // An activity is set up before collect runs; the intent collect starts is then taken with
        // nextStartedActivity and used to build AddToGalleryActivity.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContent { }
        val before = favorCount()
        var collected: ResourceOperationCallback? = null
        val photo = await { ResourceService.getPhotoById(mapOf("id" to "p3")) }.data!!
        PhotoOperationManager.operation(photo, PhotoOperationManager.Operation.collect, null, BusinessEventContext()) { collected = it }
        val page = Robolectric.buildActivity(AddToGalleryActivity::class.java, Screen.nextStartedActivity()).setup().get()

        val create = page.getString(R.string.gallery_add_gallerymodal_button_creategallery)
        waitFor("the add sheet") { sheet()?.let { Screen.clickText(it, create) } == true }
        // The add sheet is remembered so that the create form can be told apart as a different,
        // newer dialog.
        val addSheet = ShadowDialog.getLatestDialog()
        // type returns false until a text field exists, so this wait also covers the form still
        // being composed.
        waitFor("the create form") { ShadowDialog.getLatestDialog() !== addSheet && type(sheet()!!, "Trips") }
        val confirm = App.instance.getString(R.string.app_confirm)
        waitFor("the create form's confirm") { Screen.clickText(sheet()!!, confirm) }

        // Back on the add sheet the new gallery is picked; adding puts the work in it.
        val add = page.getString(R.string.gallery_add_gallerymodal_button_confirm)
        waitFor("the add sheet again") { sheet()?.let { Screen.clickText(it, add) } == true }
        waitFor("the work in the gallery") { collected != null }
        // The callback's string is the failure message, so a failed add shows what came back.
        assertTrue(collected.toString(), collected!!.isSuccess)
        assertEquals(before + 1, favorCount())
    }
}
