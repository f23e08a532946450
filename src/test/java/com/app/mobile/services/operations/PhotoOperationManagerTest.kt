/*
 * Runs PhotoOperationManager and InteractionManager end to end against StubServers under
 * Robolectric, then reads the server back to check each effect. One server is started for the
 * whole class. Each case begins signed out through clearLoginStatus and ends with flushWrites, so
 * pending writes land before the next case. The run helper turns the callback API into a blocking
 * call by polling until the callback has delivered a result. The cases cover a like and unlike
 * round trip, a like while signed out, an optimistic like rolled back on a server error, and
 * deleting a photo after its confirm dialog.
 */
package com.app.mobile.services.operations

import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.Photo
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import com.app.mobile.services.usercenter.Account
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** Like / unlike, and delete my own work, from its sheet: PhotoOperationManager -> InteractionManager / ResourceService. */
@RunWith(RobolectricTestRunner::class)
class PhotoOperationManagerTest {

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
        // notifyCallbacks = false clears the session quietly, so every case starts signed out
        // whatever the previous case left behind.
        await { Account.clearLoginStatus(notifyCallbacks = false) }
    }

    /**
     * Fetches the photo from the server on every call, so counts read after an operation show the
     * stored state rather than a local object. The !! fails the test if the server returns no data
     * for the id.
     */
    private fun photo(id: String): Photo = await { ResourceService.getPhotoById(mapOf("id" to id)) }.data!!

    private fun run(photo: Photo, op: PhotoOperationManager.Operation): ResourceOperationCallback {
        // The callback may arrive later than the call returns, so its argument is kept in a local
        // and polled.
        var result: ResourceOperationCallback? = null
        PhotoOperationManager.operation(photo, op, null, BusinessEventContext()) { result = it }
        // The operation's name goes into the wait's description, so a timeout says which operation
        // never answered.
        waitFor("the $op result") { result != null }
        return result!!
    }

    @Test
    fun likeThenUnlikeChangesTheServersCount() {
        signIn("86-13800000001", "secret1")
        val before = photo("p3")

        // Worked case: if p3 starts at likeCount N, a successful like leaves the server at N + 1
        // with isLikedByMe true, and the unlike brings it back to N.
        assertTrue(run(before, PhotoOperationManager.Operation.like).isSuccess)
        val liked = photo("p3")
        assertEquals(before.likeCount + 1, liked.likeCount)
        assertTrue(liked.isLikedByMe)

        assertTrue(run(liked, PhotoOperationManager.Operation.unlike).isSuccess)
        assertEquals(before.likeCount, photo("p3").likeCount)
    }

    @Test
    fun likeWhenSignedOutSendsNothing() {
        val before = photo("p3")
        // Signed out, the callback reports isCancelled rather than a failure. The count is read
        // straight from the store, not through the API, to show that nothing on the server
        // changed.
        assertTrue(run(before, PhotoOperationManager.Operation.like).isCancelled)
        assertEquals(before.likeCount, StubServers.store().likeCount("p3").toInt())
    }

    @Test
    fun optimisticLikeIsRolledBackOnAServerError() {
        signIn("86-13800000001", "secret1")
        val states = mutableListOf<Triple<Boolean, Int, String>>()
        var settled: Boolean? = null
        // Goes to InteractionManager directly with false and 3 for an id the server does not know,
        // so the API call fails after the optimistic step.
        InteractionManager.like(BusinessEventContext(), "no-such-photo", LikeResourceType.PHOTO, false, 3,
            onStateChanged = { liked, count, phase -> states += Triple(liked, count, phase) },
            onApiSettled = { success, _, _ -> settled = success })
        waitFor("the like to settle") { settled != null }

        assertFalse(settled!!)
        // The expected states trace the rollback: the optimistic step shows liked with 3 + 1 = 4,
        // and once the call fails the state reverts to not liked with 3.
        assertEquals(listOf(Triple(true, 4, "optimistic"), Triple(false, 3, "reverted")), states)
    }

    @Test
    fun deletingMyOwnWorkAfterConfirmingRemovesIt() {
        signIn("86-13800000001", "secret1")
        // The delete asks for confirmation in an AlertDialog, so a set-up FragmentActivity is
        // built first; the dialog is then looked for in its fragment manager.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: ResourceOperationCallback? = null
        PhotoOperationManager.operation(photo("p2"), PhotoOperationManager.Operation.delete, null, BusinessEventContext()) { result = it }

        waitFor("the confirm dialog") { activity.supportFragmentManager.fragments.any { it is AlertDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().first()
        // The button is matched by its localized label from App's language strings rather than by
        // a view id.
        val confirm = App.instance.getLanguageString(R.string.photo_operation_delete_popup_confirm)
        // clickText is retried until the dialog's view tree holds the label and the click
        // succeeds.
        waitFor("the confirm button") { Screen.clickText(dialog.dialog!!.window!!.decorView, confirm) }
        waitFor("the delete") { result != null }

        // Once the photo is deleted, getPhotoById returns null data for p2. result.toString() is
        // the assertion message, so a failing callback is printed in full.
        assertNull(await { ResourceService.getPhotoById(mapOf("id" to "p2")) }.data)
        assertTrue(result.toString(), result!!.isSuccess)
    }
}
