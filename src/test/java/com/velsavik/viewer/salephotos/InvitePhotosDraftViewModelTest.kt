/*
 * Tests the licensing invitation flow against the stub server: an editor account checks and sends
 * an invitation for photo p1, then the owner's account sees it among its invite drafts and refuses
 * it. Each test switches the signed-in account with OldAppSession.signIn, and later calls run as
 * whichever account was signed in last. Every server call is asynchronous, so its answer is caught
 * in a local or LiveData and polled with waitFor before asserting. The first test drives
 * InvitePhotosDraftViewModel and InvitePhotoRefuseReasonViewModel directly. The second drives the
 * drafts fragment on screen and reloads it through its swipe-to-refresh listener.
 */
package com.velsavik.viewer.salephotos

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.velsavik.sdk.models.salephotos.InvitePhoto
import stubserver.StubServers
import testutil.OldAppSession

/** Licensing invitations: an editor's invitation of my work shows among my invite drafts, and refusing it removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class InvitePhotosDraftViewModelTest {

    /**
     * The stub server is started once before this class's tests and stopped after all of them, so
     * both tests talk to the same server.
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

    @Test
    fun editorsInvitationIsListedThenRefused() {
        // The editor's side, as the photo page sends it: check the work may be invited, then invite it.
        OldAppSession.signIn("86-13800000003", "secret3")
        // The check names photo p1, its uploader u1 and asset family "1", and the invitation below
        // sends the same picIds, family and groupPhotoType.
        val query = RestQueryMap("resId", "p1", "userId", "u1", "assetFamily", "1", "groupPhotoType", "all", "picIds", "p1")
        // Null means no answer yet. Both the success and error callbacks fill it, so waitFor ends
        // either way, and a failure shows its error text in the assert where "200" was expected.
        var allowed: String? = null
        RestManager.getInstance().getAllowPic(query).subscribe({ allowed = it.status }, { allowed = it.toString() })
        OldAppSession.waitFor("the check") { allowed != null }
        assertEquals("200", allowed)
        var invited: String? = null
        RestManager.getInstance().getInvitePic(RestQueryMap("resId", "p1", "assetFamily", "1", "picAuthentication", "{}",
                "missingPermission", false, "picIds", "p1", "groupPhotoType", "all")).subscribe({ invited = it.status }, { invited = it.toString() })
        OldAppSession.waitFor("the invitation") { invited != null }
        assertEquals("200", invited)

        // The view model is built only after the switch to the owner's account, so the load it
        // starts on construction runs as that account.
        OldAppSession.signIn("86-13800000001", "secret1")
        val drafts = InvitePhotosDraftViewModel()
        OldAppSession.waitFor("the invite drafts") { drafts.invitePhotosLiveData.value != null }
        // Both !! throw if the response holds no data list, which fails the test at this point.
        val listed = drafts.invitePhotosLiveData.value!!.data!!
        assertEquals(1, listed.size)
        // The invitation was sent with assetFamily "1", so the one listed draft must carry 1.
        assertEquals(1, listed[0].assetFamily)

        val refusal = InvitePhotoRefuseReasonViewModel(listed[0].getId())
        refusal.submit("Not for licensing")
        OldAppSession.waitFor("the refusal") { refusal.submitRefuseReasonLiveData.value != null }
        assertEquals(ApiResponse.Status.SUCCESS, refusal.submitRefuseReasonLiveData.value!!.status)
        // The LiveData still holds the first list, so it is cleared here. The next waitFor can
        // then only end on the answer to refresh().
        drafts.invitePhotosLiveData.value = null
        drafts.refresh()
        OldAppSession.waitFor("the refreshed drafts") { drafts.invitePhotosLiveData.value != null }
        assertEquals(0, drafts.invitePhotosLiveData.value!!.data!!.size)
    }

    /** The list of my invite drafts shows one; once it is refused elsewhere, a pull on the list leaves no row. */
    @Test
    fun aPullAfterTheLastDraftIsGoneEmptiesTheList() {
        OldAppSession.signIn("86-13800000003", "secret3")
        var invited: String? = null
        RestManager.getInstance().getInvitePic(RestQueryMap("resId", "p1", "assetFamily", "1", "picAuthentication", "{}",
                "missingPermission", false, "picIds", "p1", "groupPhotoType", "all")).subscribe({ invited = it.status }, { invited = it.toString() })
        OldAppSession.waitFor("the invitation") { invited != null }
        assertEquals("200", invited)

        OldAppSession.signIn("86-13800000001", "secret1")
        // The drafts fragment is hosted in HeadlessFragmentStackActivity the way makeIntent lays
        // it out. setup() takes the activity through create, start and resume, so the fragment's
        // views exist for the lookups below.
        val screen = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java,
                FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                        InvitePhotosDraftFragment::class.java, InvitePhotosDraftFragment.makeArgs())).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        OldAppSession.waitFor("the invite draft") { list.adapter!!.itemCount == 1 }
        // The adapter's item type is erased at runtime, so the cast is unchecked. getItem(0)
        // supplies the id of the one draft shown.
        @Suppress("UNCHECKED_CAST")
        val refusal = InvitePhotoRefuseReasonViewModel((list.adapter as SimpleDataItemAdapter<InvitePhoto, *>).getItem(0).getId())
        refusal.submit("Not for licensing")
        OldAppSession.waitFor("the refusal") { refusal.submitRefuseReasonLiveData.value != null }

        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Setting isRefreshing only shows the spinner and does not call the refresh listener. The
        // listener is therefore read from the private mListener field and invoked, just as a pull
        // would do. The wait then ends when the fragment turns the spinner off after reloading.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        OldAppSession.waitFor("the reloaded list") { !refresh.isRefreshing }
        // With no drafts left, the empty text view must be visible and the adapter must hold no
        // rows.
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.empty_text_view).visibility)
        assertEquals(0, list.adapter!!.itemCount)
    }
}
