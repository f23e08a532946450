/*
 * Drives the likers list end to end against StubServers. One account likes photo p3 through
 * PhotoOperationManager and signs out. A second account then renders LikedUsersListContent for p3
 * in a bare FragmentActivity and clicks the follow label. The test passes once user u3, read again
 * from UserService, reports isFollowedByMe. The order matters: the like has to succeed and the
 * first session has to be cleared before the second sign-in, so that the follow comes from the
 * second account.
 */
package com.app.mobile.pages.activity.like.likedusers

import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.app.mobile.R
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.operations.PhotoOperationManager
import com.app.mobile.services.operations.ResourceOperationCallback
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import com.app.mobile.services.usercenter.Account
import org.junit.After
import org.junit.AfterClass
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

/** See who liked a work and follow them: the likers sheet's LikedUsersListContent -> LikedUsersPageLoader -> InteractionManager.follow. */
@RunWith(RobolectricTestRunner::class)
class LikedUsersListContentTest {

    /**
     * The server is started once for the whole class and stopped after its last test, so every
     * test here shares one server state.
     */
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
     * Runs after each test so that pending writes finish before the next test or the server
     * shutdown.
     */
    @After
    fun finishWrites() = flushWrites()

    /**
     * Reads u3 from the server on every call, so waitFor can call it again and again until the
     * follow shows up there. The !! turns a missing user into an exception instead of a plain
     * false.
     */
    private fun taoFollowedByMe(): Boolean = await { UserService.getUserById(mapOf("id" to "u3")) }.data!!.isFollowedByMe

    @Test
    fun aLikerShownInTheListIsFollowedFromIt() {
        // Tao likes Mei's photo through the app.
        signIn("86-13800000003", "secret3")
        val photo = await { ResourceService.getPhotoById(mapOf("id" to "p3")) }.data!!
        var liked: ResourceOperationCallback? = null
        // The callback is the only completion signal: liked stays null until PhotoOperationManager
        // reports, and the waitFor below waits on exactly that.
        PhotoOperationManager.operation(photo, PhotoOperationManager.Operation.like, null, BusinessEventContext()) { liked = it }
        waitFor("the like") { liked != null }
        assertTrue(liked!!.isSuccess)
        // Signs out without notifying login callbacks, so the next signIn starts a fresh session
        // for the other account.
        await { Account.clearLoginStatus(notifyCallbacks = false) }

        signIn("86-13800000001", "secret1")
        // setup() takes the activity through create, start and resume, so setContent can attach
        // the composition to a live window.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { LikedUsersListContent("p3", LikeResourceType.PHOTO) }
        val follow = activity.getString(R.string.user_operation_follow)
        // The click is retried inside waitFor because the list loads asynchronously. The label
        // comes from resources, so the match follows the current locale.
        waitFor("Tao's follow button in the likers list") { Screen.clickText(activity.window.decorView, follow) }

        // Success is judged by reading the user back from the server, not by the state of the
        // button.
        waitFor("the follow to reach the server") { taoFollowedByMe() }
    }
}
