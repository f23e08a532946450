/*
 * Covers comment translation in two ways. The first runs through the real comment sheet, opened
 * from the inspiration page with showCommentView on photo p1. The second calls
 * CommentListViewModel directly for a comment the server has already deleted. Comments are created
 * on the server through ActivityService first. The sheet test finds buttons and texts in the
 * newest dialog window by the strings they show. Pending writes are flushed after each test.
 */
package com.app.mobile.pages.activity.comment.list

import com.app.mobile.R
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.models.Comment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.FlutterPage
import testutil.Screen

/** Translate a comment in the comment list: its button shows the translation, a second tap shows the original again. */
@RunWith(RobolectricTestRunner::class)
class CommentListViewModelTranslateTest {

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
     * Creates a comment on p1 as the signed-in user. A missing result makes the cast throw here,
     * before the test goes on.
     */
    private fun comment(content: String): Comment = await {
        ActivityService.createComment(mapOf("input" to mapOf("resourceId" to "p1", "resourceType" to "PHOTO", "content" to content)))
    }.data as Comment

    /** The texts shown in the newest window (the comment sheet). */
    private fun sheetTexts(): List<String> = ShadowDialog.getLatestDialog()?.window?.decorView?.let(Screen::texts).orEmpty()

    /**
     * False when there is no dialog or the text is not shown yet, so waitFor keeps retrying.
     */
    private fun tapInSheet(text: String): Boolean =
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.clickText(it, text) } == true

    @Test
    fun translatedCommentShowsTheTranslationUntilTappedAgain() {
        ShadowChoreographer.setPaused(true)
        signIn("86-13800000002", "secret2")
        comment("Lovely mist")
        FlutterPage.open("main/inspiration/index")
        // The call does not wait for the page's answer. The sheet is found afterwards by polling.
        FlutterPage.callApp(
            "executeOperation",
            mapOf("type" to "PHOTO", "operation" to "showCommentView", "resource" to mapOf("id" to "p1", "uploader" to mapOf("id" to "u1"))),
            await = false,
        )
        val app = RuntimeEnvironment.getApplication()

        // An English comment in the app's Chinese: its translate button shows; a tap shows the translation under it.
        waitFor("the translate button") { tapInSheet(app.getString(R.string.comment_list_translate)) }
        // The translation is told apart from the original by containing its words without being
        // equal to them, since the original line stays shown. This relies on the stub translation
        // including the original text.
        waitFor("the translation") { sheetTexts().any { it != "Lovely mist" && it.contains("Lovely mist") } }

        // A second tap shows the original alone again.
        waitFor("the cancel button") { tapInSheet(app.getString(R.string.comment_list_translate_cancel)) }
        // The translate label showing again marks that the cancel tap took effect.
        waitFor("the original again") { sheetTexts().contains(app.getString(R.string.comment_list_translate)) }
        assertEquals(listOf("Lovely mist"), sheetTexts().filter { it.contains("Lovely mist") })
    }

    @Test
    fun deletedCommentIsNotTranslated() {
        signIn("86-13800000002", "secret2")
        val comment = comment("Gone soon")
        // Deleted before translating, so the translate request is made for a comment the server no
        // longer has.
        await { ActivityService.deleteCommentById(mapOf("id" to comment.id)) }
        val viewModel = CommentListViewModel("p1", "u1")

        viewModel.translateComment(comment, "en")
        // isTranslating turns false whether the request succeeded or failed. The two checks after
        // it tell which happened.
        waitFor("the request to end") { !viewModel.state.isTranslating(comment.id) }
        assertFalse(viewModel.state.isTranslated(comment.id))
        assertEquals(null, viewModel.state.getTranslatedContent(comment.id))
    }
}
