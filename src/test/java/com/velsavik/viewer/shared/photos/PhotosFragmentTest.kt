/*
 * Checks two photo feeds, and a tap guard on the fresh feed, against the stub server started once
 * for the class. The first test signs users in and likes works through raw REST posts. It then
 * builds each feed screen through shown and compares the ids its adapter holds. The second test
 * builds the fresh feed screen and checks two things: a row tapped while a page change awaits
 * layout starts nothing, and the same row tapped after layout starts a screen.
 */
package com.velsavik.viewer.shared.photos

import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.photos.PhotoV3Fragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.discoverphoto.DiscoverItem
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Category photo feeds (older app): the popular feed lists the works by likes, the fresh feed newest first. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class PhotosFragmentTest {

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
    fun popularByLikesAndFreshByUploadTime() {
        // Users 1 and 2 like p5 and user 3 likes p1, so p5 gains two likes and p1 gains one; the
        // popular feed must then lead with p5, then p1.
        for ((n, work) in listOf("1" to "p5", "2" to "p5", "3" to "p1")) {
            // Each user logs in over REST for an access_token, which the like request then
            // carries.
            val token = StubRest.post("/user/v2/tologin", "userName=86-1380000000$n&password=secret$n").get("access_token").asString
            StubRest.post("/community/doLike.do", "likedId=$work&action=1&access_token=$token")
        }
        assertEquals(listOf("p5", "p1"), shown(DiscoverItem.Feature.POPULAR).take(2))
        // The fresh feed is compared in full, so any change to the stub's works or their upload
        // order changes this expected list.
        assertEquals(listOf("v1", "p5", "g1", "p4", "p3", "p2", "p1"), shown(DiscoverItem.Feature.FRESH))
    }

    @Test
    fun aTapRightAfterAPageIsAddedIsIgnoredAndTheNextOpensTheWork() {
        val args = PhotoV3Fragment.makeArgs(PhotoV3Fragment.KEY_CATEGORY_FRESH, null)
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java, PhotoV3Fragment::class.java, args)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.photos_recycler_view)
        val adapter = list.adapter as com.ixnoto.viewer.shared.photos.PhotosAdapter
        OldAppSession.waitFor("the fresh feed") { adapter.itemCount > 0 && list.childCount > 0 }

        // Nothing is waited on after binding, so the click below lands while that update is still
        // pending.
        adapter.bindNext(emptyList()) // a next page; the rows wait for the next layout
        list.getChildAt(0).performClick()
        // getNextStartedActivity removes the intent it returns, so the later check sees only what
        // the second tap started.
        assertNull(shadowOf(activity).nextStartedActivity)

        // Waits until the list has no pending adapter updates and no layout request, which means
        // the page change has been laid out.
        OldAppSession.waitFor("the rows laid out again") { !list.hasPendingAdapterUpdates() && !list.isLayoutRequested }
        list.getChildAt(0).performClick()
        assertNotNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Builds a feed screen for the given feature, waits until its adapter holds photos, and
     * returns their ids in adapter order.
     */
    private fun shown(feature: DiscoverItem.Feature): List<String> {
        val args = PhotosFragment.makeArgs(DiscoverItem(DiscoverItem.Type.FEATURE, feature, null, feature.value), false)
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java, PhotosFragment::class.java, args)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        OldAppSession.waitFor("the $feature feed") { (list.adapter as PhotosAdapter).photos.isNotEmpty() }
        return (list.adapter as PhotosAdapter).photos.map { it.getId() }
    }
}
