package com.app.mobile.pages.activity.comment.list

import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.models.Comment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Translate a comment in the comment list: the translation shows, a second tap shows the original again. */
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

    private fun comment(content: String): Comment = await {
        ActivityService.createComment(mapOf("input" to mapOf("resourceId" to "p1", "resourceType" to "PHOTO", "content" to content)))
    }.data as Comment

    @Test
    fun translatedCommentShowsTheTranslationUntilTappedAgain() {
        signIn("86-13800000002", "secret2")
        val comment = comment("Lovely mist")
        val viewModel = CommentListViewModel("p1", "u1")
        val uiLanguage = viewModel.getCurrentLanguage(RuntimeEnvironment.getApplication())

        viewModel.translateComment(comment, uiLanguage)
        waitFor("the translation") { viewModel.state.isTranslated(comment.id) }
        val translated = viewModel.state.getTranslatedContent(comment.id)!!
        assertTrue(translated, translated != "Lovely mist" && translated.contains("Lovely mist"))

        viewModel.translateComment(comment, uiLanguage)
        waitFor("the original again") { !viewModel.state.isTranslated(comment.id) }
    }

    @Test
    fun deletedCommentIsNotTranslated() {
        signIn("86-13800000002", "secret2")
        val comment = comment("Gone soon")
        await { ActivityService.deleteCommentById(mapOf("id" to comment.id)) }
        val viewModel = CommentListViewModel("p1", "u1")

        viewModel.translateComment(comment, "en")
        waitFor("the request to end") { !viewModel.state.isTranslating(comment.id) }
        assertFalse(viewModel.state.isTranslated(comment.id))
        assertEquals(null, viewModel.state.getTranslatedContent(comment.id))
    }
}
