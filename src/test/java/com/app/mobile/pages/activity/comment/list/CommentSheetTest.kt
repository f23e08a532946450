/*
 * Exercises the comment sheet and the comment menu against the stub servers. Comments are created
 * on photo p2 through ActivityService, and outcomes are checked by reading the comment back from
 * the server. Every test starts signed out with frame callbacks paused, and then signs in as it
 * needs. Taps go by shown text to the newest dialog window, or to an AlertDialog fragment on a
 * given activity. Host activities are plain FragmentActivity instances for the overlays and
 * confirm dialogs that need one.
 */
package com.app.mobile.pages.activity.comment.list

import android.app.Activity
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.flutter.BaseFlutterActivity
import com.app.mobile.services.models.Comment
import com.app.mobile.services.operations.CommentOperationManager
import com.app.mobile.services.operations.ResourceCommentBottomSheetOverlay
import com.app.mobile.services.operations.ResourceOperationCallback
import com.app.mobile.services.usercenter.Account
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import testutil.FlutterPage
import testutil.Screen

/** Read a work's comments in its comment sheet (showCommentView), and like, delete or report one from the sheet's list. */
@RunWith(RobolectricTestRunner::class)
class CommentSheetTest {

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

    @Before
    fun signedOut() {
        ShadowChoreographer.setPaused(true)
        // Login callbacks are not notified, so only the state is cleared and each test signs in as
        // its own user.
        await { Account.clearLoginStatus(notifyCallbacks = false) }
    }

    @After
    fun finishWrites() = flushWrites()

    private fun comment(content: String): Comment = await {
        ActivityService.createComment(mapOf("input" to mapOf("resourceId" to "p2", "resourceType" to "PHOTO", "content" to content)))
    }.data as Comment

    /**
     * Null when the server returns no comment for the id. The delete test reads that as the
     * comment being gone.
     */
    private fun serverComment(id: String): Comment? = await { ActivityService.commentsByIds(listOf(id)) }.data?.firstOrNull()

    /**
     * The empty setContent installs a ComposeView as the activity's content view.
     */
    private fun host(): Activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also { it.setContent { } }

    /** Taps [text] in the newest window (a bottom sheet), or in [activity]'s confirm dialog fragment. */
    private fun tap(text: String, activity: Activity? = null): Boolean {
        // When an activity is given, its first AlertDialog fragment is tried first. Without an
        // activity, or without such a fragment, the newest dialog is used.
        val dialog = (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<AlertDialog>()?.firstOrNull()?.dialog
            ?: ShadowDialog.getLatestDialog()
        return dialog?.window?.decorView?.let { Screen.clickText(it, text) } == true
    }

    @Test
    fun commentsOfAWorkShowInItsSheet() {
        signIn("86-13800000002", "secret2")
        comment("Calm water")
        FlutterPage.open("main/inspiration/index")
        FlutterPage.callApp(
            "executeOperation",
            mapOf("type" to "PHOTO", "operation" to "showCommentView", "resource" to mapOf("id" to "p2", "uploader" to mapOf("id" to "u1"))),
            await = false,
        )

        // The list shows the server's comments, not a load error: tapping the commenter opens her profile.
        waitFor("Mei's comment in the sheet") { tap("Mei") }
        // The comment was written by the second account, which the stub server serves as Mei with
        // id u2. So the profile opened must be user/main for u2.
        val profile = Screen.nextStartedActivity()
        assertEquals("user/main", profile.getStringExtra(BaseFlutterActivity.KEY_URL))
        assertEquals("u2", profile.getBundleExtra(BaseFlutterActivity.KEY_PARAMS)?.getString("id"))
    }

    @Test
    fun aSecondCommentSheetTellsTheFirstCallerItsSheetClosed() {
        val activity = host() as FragmentActivity
        val ends = mutableListOf<Boolean>()
        // Only the first caller's answers are recorded. The second sheet's callback drops them.
        ResourceCommentBottomSheetOverlay.show(activity, "p2", "u1", 0, CommentResourceType.PHOTO) { ends += it }
        ResourceCommentBottomSheetOverlay.show(activity, "p2", "u1", 0, CommentResourceType.PHOTO) { }

        // The first sheet is replaced, and its caller hears that it closed.
        assertEquals(listOf(false), ends)
    }

    @Test
    fun myCommentIsLikedThenDeletedFromItsMenu() {
        signIn("86-13800000002", "secret2")
        val mine = comment("Still water")
        val activity = host()
        val list = CommentListViewModel("p2", "u1")

        list.toggleLikeComment(mine)
        // A fresh comment starts unliked, so one toggle must bring the server's count to exactly
        // 1.
        waitFor("the like on the server") { serverComment(mine.id)?.likeCount == 1 }

        var deleted = false
        list.showMoreOperations(mine) { deleted = true }
        // The menu is a bottom sheet and is found as the newest dialog. The confirm is an
        // AlertDialog fragment on the host, so the next tap passes the activity.
        waitFor("the comment's menu") { tap(App.instance.getLanguageString(R.string.comment_operation_delete)) }
        waitFor("the confirmation") { tap(App.instance.getLanguageString(R.string.app_confirm), activity) }
        waitFor("the deletion") { deleted }
        assertEquals(null, serverComment(mine.id))
        // Besides the server losing the comment, the list's own state must record its id as
        // deleted.
        assertTrue(list.state.deletedCommentIdsFlow.value.contains(mine.id))
    }

    @Test
    fun someoneElsesCommentIsReportedFromItsMenu() {
        signIn("86-13800000002", "secret2")
        val theirs = comment("Nice reflections")
        // The comment was made by the second account, then the user switches to the third. This
        // makes it someone else's comment, so its menu offers report.
        await { Account.clearLoginStatus(notifyCallbacks = false) }
        signIn("86-13800000003", "secret3")
        val activity = host()

        var result: ResourceOperationCallback? = null
        // The context map names u1 as the resource's creator, which is neither the commenter nor
        // the signed-in account.
        CommentOperationManager.executeOperation(theirs, mapOf("resource.creator.id" to "u1"), CommentOperationManager.Scene.DETAIL, null) { result = it }
        waitFor("the comment's menu") { tap(App.instance.getLanguageString(R.string.comment_operation_report)) }
        waitFor("the confirmation") { tap(App.instance.getLanguageString(R.string.app_confirm), activity) }
        waitFor("the report") { result != null }
        // The callback's toString is the failure message, so a failed report shows what came back.
        assertTrue(result.toString(), result!!.isSuccess)
    }
}
