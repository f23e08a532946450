/*
 * Checks the comment input against the stub servers. Before each test, the user signs in, the view
 * model is pointed at photo p4, and every comment it reports as posted is collected into `sent`.
 * Tests type straight into the input's text state and add mentions as AtUser ranges. Whether a
 * post happened is read from p4's comment count on the server, before and after. The last test
 * builds the input activity with an InteractionManager callback id and checks when the caller gets
 * its answer. Pending writes are flushed after each test.
 */
package com.app.mobile.pages.activity.comment

import android.content.Intent
import androidx.compose.foundation.text.input.delete
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.text.TextRange
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.User
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Write a comment on a work: the comment/input page's CommentInputViewModel -> ActivityService.createComment. */
@RunWith(RobolectricTestRunner::class)
class CommentInputViewModelTest {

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
     * JUnit makes a new test instance for each test, so vm and `sent` start empty every time.
     */
    private val vm = CommentInputViewModel()
    private val sent = mutableListOf<Comment>()

    @Before
    fun openInput() {
        signIn("86-13800000001", "secret1")
        vm.init(500, "PHOTO", "p4", null, null, BusinessEventContext())
        // This collection never ends by itself. waitFor below polls `sent` until the posted
        // comment shows up.
        CoroutineScope(Dispatchers.Main).launch { vm.successCommentEvent.collect { sent += it } }
    }

    /**
     * Reads the count from the server through await, so the tests compare server state rather than
     * anything the view model holds.
     */
    private fun commentCount() = await { ResourceService.getPhotoById(mapOf("id" to "p4")) }.data!!.commentCount

    @Test
    fun sendingACommentAddsItToTheWork() {
        val before = commentCount()
        vm.commentInputData.state.setTextAndPlaceCursorAtEnd("Lovely light")
        vm.sendComment()

        waitFor("the comment") { sent.isNotEmpty() }
        assertEquals("Lovely light", sent[0].content)
        assertEquals(before + 1, commentCount())
    }

    @Test
    fun emptyOrRejectedCommentsAreNotPosted() {
        val before = commentCount()
        // Nothing has been typed, so sendComment must not enter the sending state. The count check
        // at the end also shows nothing reached the server.
        vm.sendComment()
        assertFalse(vm.uiState.value.isSending)

        // The server refuses links: the page shows the error and may send again.
        vm.commentInputData.state.setTextAndPlaceCursorAtEnd("see http://example.test")
        vm.sendComment()
        // Reaching the error state ends the wait. isSending must then be false again, which is
        // what lets the user retry.
        waitFor("the error") { vm.uiState.value.isError }
        assertFalse(vm.uiState.value.isSending)
        assertTrue(sent.isEmpty())
        assertEquals(before, commentCount())
    }

    @Test
    fun mentionsAreSentAsUserIdPlaceholders() {
        // A long name before a short one: each id is shorter than the name it stands for.
        vm.commentInputData.state.setTextAndPlaceCursorAtEnd("@Christopher_Columbus @Al hi")
        // Ranges are end-exclusive offsets into the typed text: "@Christopher_Columbus" is 21
        // characters, and "@Al" sits at 22 to 25. Putting "{u2}" in place of the first mention
        // shortens the text by 17. The expected "{u2} {u3} hi" therefore comes out only if the
        // second range still finds "@Al" after that shift.
        vm.commentInputData.atUserList += AtUser(User(id = "u2", displayName = "Christopher_Columbus"), 0, 21)
        vm.commentInputData.atUserList += AtUser(User(id = "u3", displayName = "Al"), 22, 25)
        vm.sendComment()

        waitFor("the comment") { sent.isNotEmpty() }
        assertEquals("{u2} {u3} hi", sent[0].content)
    }

    @Test
    fun backspacingAMentionKeepsTheLaterOne() {
        vm.commentInputData.state.setTextAndPlaceCursorAtEnd("@Al @Bo hi")
        vm.commentInputData.atUserList += AtUser(User(id = "u2", displayName = "Al"), 0, 3)
        vm.commentInputData.atUserList += AtUser(User(id = "u3", displayName = "Bo"), 4, 7)
        // Backspace over the space after "@Al" removes the whole first mention.
        vm.commentInputData.state.edit { selection = TextRange(4) }
        vm.commentInputData.state.edit {
            // Deleting the space and running the view model's inputTransformation in the same edit
            // is what happens when the user types into the field. For "{u3} hi" to come out, the
            // "@Bo" range must start at 0 afterwards.
            delete(3, 4)
            with(vm.inputTransformation) { transformInput() }
        }
        assertEquals("@Bo hi", vm.commentInputData.state.text.toString())
        vm.sendComment()

        waitFor("the comment") { sent.isNotEmpty() }
        assertEquals("{u3} hi", sent[0].content)
    }

    @Test
    fun rotatingTheInputPageKeepsItsCallerWaiting() {
        val results = mutableListOf<InteractionResult>()
        val callbackId = InteractionManager.registerCallback { results += it }
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentInputActivity::class.java)
            .putExtras(CommentInputActivity.getBundle("p4", CommentResourceType.PHOTO, callbackId))
        val page = Robolectric.buildActivity(CommentInputActivity::class.java, intent).setup()

        // Recreation destroys and rebuilds the activity, yet the registered callback must not be
        // answered by that destroy.
        page.recreate()
        assertTrue(results.isEmpty())

        // Leaving the recreated page still answers the caller, once.
        page.pause().stop().destroy()
        // Exactly one answer: the recreation added none, and the final destroy gave one.
        assertEquals(1, results.size)
    }
}
