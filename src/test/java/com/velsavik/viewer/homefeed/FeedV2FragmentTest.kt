package com.velsavik.viewer.homefeed

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.index.FeedData
import com.velsavik.viewer.homefeed.view.FeedGroupPhotoCardView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Home follow feed (older app): after following a photographer, the feed lists their works newest first, pages to its end and shows each card, group photos too; a like from a card reaches the work. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class FeedV2FragmentTest {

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
    fun followedPhotographersWorksFillTheFeedUntilItsEnd() {
        OldAppSession.signIn("86-13800000001", "secret1")
        var followed: String? = null
        RestManager.getInstance().getFollowPeople(true, "u2").subscribe({ followed = it.status }, { followed = it.toString() })
        OldAppSession.waitFor("the follow") { followed != null }
        assertEquals("200", followed)

        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                FeedV2Fragment::class.java, FeedV2Fragment.makeArgs(FeedViewModel.FeedType.MY_FOLLOW_FEED))
        val activity: FragmentActivity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single { it is FeedV2Fragment }
        val viewModel = ViewModelProvider(fragment).get(FeedViewModel::class.java)
        // The user scrolls to the list's end, so the page asks for the next (older) page: it is empty and ends the feed.
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        OldAppSession.waitFor("the end of the feed") {
            list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) }
            viewModel.restBinder.isEndOfResults
        }
        assertEquals(ApiResponse.Status.APPEND, viewModel.feedListLiveData.value!!.status)

        val shown = (list.adapter as FeedAdapter).feedItems
        val works = shown.mapNotNull { FeedData.getResource(it) }
        val ids = works.map { it.getId() }
        assertTrue(ids.toString(), ids.contains("p3"))
        assertFalse("the viewer's own, unfollowed works stay out", ids.contains("p1"))
        assertEquals("no item twice", ids.distinct(), ids)
        val uploaded = works.map { it.createdTime }
        assertEquals(uploaded.sortedDescending(), uploaded)

        // Each card shows as the list scrolls to it, the group photo's with its photo count.
        val group = shown.indexOfFirst { FeedData.getResource(it)?.getId() == "g1" }
        list.scrollToPosition(group)
        OldAppSession.waitFor("the group photo card") { list.findViewHolderForAdapterPosition(group) != null }
        val card = list.findViewHolderForAdapterPosition(group)!!.itemView
        assertTrue(card is FeedGroupPhotoCardView)
        assertEquals("2", card.findViewById<TextView>(R.id.photo_count_text_view).text.toString())
        val confirm = ArrayList<View>().also { card.findViewsWithText(it, "Confirm forward", View.FIND_VIEWS_WITH_TEXT) }
        assertFalse("no forward to confirm before forward is tapped", confirm.any { it.isShown })

        // A like from the card's footer reaches the work.
        fun likes() = com.google.gson.JsonParser.parseString(String(StubRest.get("/community/v2/groupPhoto/detail/g1"), Charsets.UTF_8))
                .asJsonObject.getAsJsonObject("data").get("pictureLikeedCount").asInt
        val before = likes()
        card.findViewById<View>(R.id.like_image_button).performClick()
        OldAppSession.waitFor("the like") { likes() == before + 1 }
    }
}
