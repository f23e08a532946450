/*
 * Checks that sharing photo p1 ends with its web link on the clipboard. The test triggers
 * PhotoOperationManager's share operation from a host activity and builds the ShareActivity it
 * starts from that intent. It then drives the share sheet dialog through Compose semantics:
 * swipeRowTo scrolls the platform row to the copy-link entry, and the entry is clicked by its
 * label. The choreographer stays paused for the whole test, so every check runs inside waitFor.
 */
package com.app.mobile.pages.activity.share

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.operations.PhotoOperationManager
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Share a work: the more-sheet's share opens the share page, whose sheet copies the work's link. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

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

    /** Swipes the sheet's platform row under [view] to the platform at [index]. */
    private fun swipeRowTo(view: View, index: Int): Boolean {
        // Depth-first search of the semantics tree. The first node that exposes ScrollToIndex is
        // asked to scroll, and its Boolean answer is returned. If a node has no such action, or
        // the action answers false, its children are tried. A leaf with neither gives false.
        fun swipe(node: SemanticsNode): Boolean =
            node.config.getOrElseNullable(SemanticsActions.ScrollToIndex) { null }?.action?.invoke(index)
                ?: node.children.any { swipe(it) }
        // Only a Compose root carries a semantics tree. If nothing under this view scrolled, a
        // ViewGroup's children are searched one by one until one succeeds.
        if (view is ViewRootForTest && swipe(view.semanticsOwner.unmergedRootSemanticsNode)) return true
        return view is ViewGroup && (0 until view.childCount).any { swipeRowTo(view.getChildAt(it), index) }
    }

    @Test
    fun copyLinkPutsTheWorksLinkOnTheClipboard() {
        // The choreographer is paused before any activity is built and stays paused for the rest
        // of the test.
        ShadowChoreographer.setPaused(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setContent { }
        val photo = await { ResourceService.getPhotoById(mapOf("id" to "p1")) }.data!!
        // The operation's callback is ignored. The test follows the activity this share starts
        // instead.
        PhotoOperationManager.operation(photo, PhotoOperationManager.Operation.share, null, BusinessEventContext()) { }
        // Builds ShareActivity from the intent the share operation started, so the page gets the
        // same extras it would get in the app.
        val page = Robolectric.buildActivity(ShareActivity::class.java, Screen.nextStartedActivity()).setup().get()

        // Copy link is the last platform of the row: the user swipes to it.
        waitFor("the share sheet") {
            // A failed share-info load closes the page, and then no sheet comes.
            check(!page.isFinishing) { "the share page closed before its sheet showed: its share info failed to load" }
            // The target index is COPY_LINK's position in cnPlatforms, so the swipe follows that
            // list's order. The == true makes a missing dialog or a failed swipe count as not
            // ready yet.
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { swipeRowTo(it, SharePlatform.cnPlatforms.indexOf(SharePlatform.COPY_LINK)) } == true
        }
        val copyLink = page.getString(R.string.share_operation_copylink)
        // Clicked by its localized label once the swipe has brought the entry into view.
        waitFor("the share sheet's copy link") { Screen.clickText(ShadowDialog.getLatestDialog()!!.window!!.decorView, copyLink) }
        val clipboard = App.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        waitFor("the link on the clipboard") { clipboard.primaryClip != null }
        // The expected text is the server's base URL followed by /web/photo/p1, so the check does
        // not depend on a fixed host.
        assertEquals(StubServers.url() + "/web/photo/p1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying the link is also expected to close the share page.
        waitFor("the share page to close") { page.isFinishing }
    }
}
