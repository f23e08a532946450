package com.velsavik.viewer.homefeed

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.webview.MarkJavascriptInterface
import com.velsavik.viewer.homefeed.view.FeedVideoCardView
import com.velsavik.sdk.models.index.FeedData
import com.velsavik.sdk.models.index.HotRes
import com.google.android.material.tabs.TabLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Photo rankings and excellent photographers (older app): rankings of works and photographers follow the likes and show as cards; the my-rank popup places me until I read it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class RankingListViewModelTest {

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

    /** Tao's window portrait gets two likes, Mei's crossing one. */
    private fun likeWorks() {
        for ((n, work) in listOf("1" to "p4", "2" to "p4", "1" to "p3")) {
            val token = StubRest.post("/user/v2/tologin", "userName=86-1380000000$n&password=secret$n").get("access_token").asString
            StubRest.post("/community/doLike.do", "likedId=$work&action=1&access_token=$token")
        }
    }

    @Test
    fun topTenAndMyRankFollowTheLikes() {
        likeWorks()
        OldAppSession.signIn("86-13800000003", "secret3")

        val topTen = RankingListViewModel(HotRes.YEAR.id)
        topTen.getTop10()
        OldAppSession.waitFor("the top ten") { topTen.listLiveData.value?.status == ApiResponse.Status.SUCCESS }
        val ids = topTen.listLiveData.value!!.data!!.map { FeedData.getResource(it)!!.getId() }
        assertEquals(listOf("p4", "p3"), ids.take(2))
        assertEquals("my window portrait and my waves video", 2, topTen.myRankingWorksCount.value)

        val rank = RankViewModel()
        rank.requestUserRankingInfo()
        OldAppSession.waitFor("my rank") { rank.userRankingInfo.value != null }
        assertEquals("halfYear", rank.userRankingInfo.value!!.rankType)
        assertEquals(1, rank.userRankingInfo.value!!.myRankSort)
        assertTrue(rank.userRankingInfo.value!!.showNewIconUserYear)

        rank.readYearRank(true)
        // Asked again until the read has reached the server: the champion's icon is gone.
        OldAppSession.waitFor("the read yearly rank") {
            rank.requestUserRankingInfo()
            rank.userRankingInfo.value?.showNewIconUserYear == false
        }
        assertTrue("the works' yearly icon stays", rank.userRankingInfo.value!!.showNewIconResourceYear)
    }

    /** The home tab's rank screen shows the year's ranked works as cards, the video among them. */
    @Test
    fun rankScreenShowsTheRankedWorksCards() {
        likeWorks()
        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                RankFragment::class.java, null)
        val screen = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()
        fun feed(pages: List<Fragment>): Fragment? = pages.firstNotNullOfOrNull { it as? FeedV2Fragment ?: feed(it.childFragmentManager.fragments) }
        val list = feed(screen.supportFragmentManager.fragments)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Until the answer comes the list holds its loading placeholders, which count as items too.
        OldAppSession.waitFor("the ranked works") { (list.adapter as FeedAdapter).feedItems.isNotEmpty() }
        val titles = mutableListOf<String>()
        for (i in 0 until (list.adapter as FeedAdapter).feedItems.size) {
            list.scrollToPosition(i)
            OldAppSession.waitFor("card $i") { list.findViewHolderForAdapterPosition(i) != null }
            val card = list.findViewHolderForAdapterPosition(i)!!.itemView
            if (card is FeedVideoCardView) titles.add("video")
            val texts = ArrayList<View>()
            card.findViewsWithText(texts, "Window light", View.FIND_VIEWS_WITH_TEXT)
            if (texts.isNotEmpty()) titles.add("Window light")
        }
        assertTrue(titles.toString(), titles.containsAll(listOf("Window light", "video")))
    }

    /** Excellent photographers: the half year's photographers by the likes on their works, with my place. */
    @Test
    fun excellentPhotographersRankByTheirWorksLikes() {
        likeWorks()
        OldAppSession.signIn("86-13800000002", "secret2")
        val photographers = ExcellentPersonViewModel(HotRes.HALF_YEAR.id)
        OldAppSession.waitFor("the photographers' ranking") { photographers.rankInfoLiveData.value != null }
        val ranking = photographers.rankInfoLiveData.value!!
        assertEquals(listOf("Tao", "Mei"), ranking.list.map { it.nickName })
        assertEquals(2, ranking.myRankInfo!!.myRankSort)
    }

    /** Excellent photographers ▸ master rank, for a photographer not on the list: the list, and "not ranked" below it. */
    @Test
    fun masterRankTellsAnUnrankedViewerSo() {
        likeWorks()
        OldAppSession.signIn("86-13800000005", "secret5")
        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                MasterRankFragment::class.java, MasterRankFragment.makeArgs(HotRes.HALF_YEAR.id))
        val screen = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()
        val mine = screen.findViewById<TextView>(R.id.my_ranking_works_count_text_view)
        OldAppSession.waitFor("my place below the list") { mine.isShown && mine.text.isNotEmpty() }
        assertEquals(screen.getString(R.string.rank_no_place), mine.text.toString())
    }

    /** A web view that notes the mark bridge as each load starts: a page gets only the bridges added before its load. */
    @Implements(WebView::class)
    class BridgeAtLoadWebView : ShadowWebView() {
        val bridgesAtLoad = mutableListOf<Any?>()

        @Implementation
        override fun loadUrl(url: String) {
            bridgesAtLoad.add(getJavascriptInterface("marklistener"))
            super.loadUrl(url)
        }
    }

    /** Master rank ▸ ambassadors: the ambassadors' page loads with its bridge in place, so its links work at once. */
    @Test
    @Config(shadows = [BridgeAtLoadWebView::class])
    fun ambassadorsPageLoadsWithItsBridge() {
        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                MasterRankFragment::class.java, MasterRankFragment.makeArgs(HotRes.HALF_YEAR.id))
        val screen = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()
        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        OldAppSession.waitFor("the ambassadors' page") { screen.findViewById<WebView>(R.id.web_view) != null }
        val page = Shadow.extract<BridgeAtLoadWebView>(screen.findViewById<WebView>(R.id.web_view))
        assertEquals(RestManager.getBaseUrl() + "/n/m/ambassadors", page.lastLoadedUrl)
        assertTrue(page.bridgesAtLoad.single() is MarkJavascriptInterface)
    }
}
