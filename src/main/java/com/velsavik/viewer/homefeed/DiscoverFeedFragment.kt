/*
 * Shows discover feed categories as a swipeable pager with matching tabs, built from a fixed list
 * of six categories in which RECOMMEND is marked selected. onViewCreated turns the category names
 * into titles, installs a pager adapter that maps each category's tabType to a child fragment,
 * links the TabLayout to the ViewPager and then puts a custom view with text and icon on each tab.
 * Index i in defaultCategories is pager position i and tab i, and every lookup here relies on
 * that. Choosing FOR_YOU by tab or by selectPage calls beenSelected on that page, and refresh
 * reaches only a FeedV2Fragment page.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimplePagerSateAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.sdk.models.index.DiscoverCategoryEnum
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.fragment_discover_feed.*

class DiscoverFeedFragment : BaseFragment() {

    companion object {

        /**
         * Wraps the bundle as the fragment's arguments; nothing in this class reads them back.
         */
        @JvmStatic
        fun newInstance(args: Bundle): DiscoverFeedFragment {
            return DiscoverFeedFragment().apply {
                arguments = args
            }
        }
    }

    // The order here fixes page and tab order, which getChildItem, onTabSelected and selectPage
    // all read by position. The selected flag on RECOMMEND is not read here; it only travels
    // inside the category passed to makeArgs.
    private val defaultCategories = arrayListOf(
            DiscoverFeedCategory(DiscoverCategoryEnum.FOR_YOU.tabType, DiscoverCategoryEnum.FOR_YOU.tabName),
            DiscoverFeedCategory(DiscoverCategoryEnum.RECOMMEND.tabType, DiscoverCategoryEnum.RECOMMEND.tabName, selected = true),
            DiscoverFeedCategory(DiscoverCategoryEnum.FRESH.tabType, DiscoverCategoryEnum.FRESH.tabName),
            DiscoverFeedCategory(DiscoverCategoryEnum.VIDEO.tabType, DiscoverCategoryEnum.VIDEO.tabName),
            DiscoverFeedCategory(DiscoverCategoryEnum.GRAPHIC.tabType, DiscoverCategoryEnum.GRAPHIC.tabName),
            DiscoverFeedCategory(DiscoverCategoryEnum.SET.tabType, DiscoverCategoryEnum.SET.tabName)
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discover_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null name still adds an entry, so the titles array keeps one item per category and
        // positions stay aligned.
        val categories = arrayListOf<String>()
        defaultCategories.forEach {
            categories.add(it.name ?: "")
        }

        view_pager.adapter = object : SimplePagerSateAdapter(categories.toTypedArray(), childFragmentManager) {

            override fun getChildItem(position: Int): Fragment {
                val feedCategory = defaultCategories[position]
                // FOR_YOU and RECOMMEND get their own page types, the four content types share
                // FeedV2Fragment with the discover feed type and their own category, and any other
                // tabType gets an empty Fragment.
                return when (feedCategory.tabType) {
                    DiscoverCategoryEnum.FOR_YOU.tabType -> {
                        ForYouFragment.newInstance()
                    }
                    DiscoverCategoryEnum.RECOMMEND.tabType -> {
                        RecommendedFeedFragment.newInstance(RecommendedFeedFragment.makeArgs(feedCategory))
                    }
                    DiscoverCategoryEnum.FRESH.tabType,
                    DiscoverCategoryEnum.VIDEO.tabType,
                    DiscoverCategoryEnum.GRAPHIC.tabType,
                    DiscoverCategoryEnum.SET.tabType -> {
                        FeedV2Fragment.newInstance(FeedV2Fragment.makeArgs(FeedViewModel.FeedType.DISCOVER_FEED, feedCategory))
                    }
                    else -> {
                        Fragment()
                    }
                }
            }
        }
        // The tabs are created by this call, so the custom views below can only be attached after
        // it.
        tab_layout.setupWithViewPager(view_pager)
        categories.forEachIndexed { index, s ->
            tab_layout.getTabAt(index)?.customView = MainDiscoverTabItemView(requireContext()).apply {
                setText(s)
                setIcon(getTabIcon(s))
            }
        }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Only the FOR_YOU page is notified. If the adapter has no fragment at that
                    // position yet, the casts give null and beenSelected is skipped.
                    if(defaultCategories[it.position].tabType == DiscoverCategoryEnum.FOR_YOU.tabType){
                        val pagerAdpater = view_pager.adapter as? SimplePagerSateAdapter
                        val fragment =
                            pagerAdpater?.getFragmentAtIndex(it.position) as? ForYouFragment
                        fragment?.beenSelected()
                    }
                }
                // Tracking runs on every selection, even when tab is null.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }
        })

    }

    // Maps a title back to its icon by comparing with each category's tabName; null or unmatched
    // titles fall back to the recommend icon.
    private fun getTabIcon(tabTitle: String?):Int{
        return when(tabTitle){
            DiscoverCategoryEnum.FOR_YOU.tabName -> R.mipmap.icon_tab_for_you
            DiscoverCategoryEnum.RECOMMEND.tabName -> R.mipmap.icon_tab_recommend
            DiscoverCategoryEnum.FRESH.tabName -> R.mipmap.icon_tab_fresh
            DiscoverCategoryEnum.VIDEO.tabName -> R.mipmap.icon_tab_video
            DiscoverCategoryEnum.GRAPHIC.tabName -> R.mipmap.icon_tab_graphic
            DiscoverCategoryEnum.SET.tabName -> R.mipmap.icon_tab_set
            else -> R.mipmap.icon_tab_recommend
        }
    }

    /**
     * Reloads the page shown, when it is a feed list (RankingListFragment calls this on a manual refresh).
     */
    fun refresh() {
        // Pages of other types, such as FOR_YOU and RECOMMEND, fail the cast and are not
        // refreshed.
        val pagerAdapter = view_pager.adapter as? SimplePagerSateAdapter
        (pagerAdapter?.getFragmentAtIndex(view_pager.currentItem) as? FeedV2Fragment)?.refresh()
    }

    fun selectPage(discoverCategoryName: String?){
        // Matches by display name; an unknown or null name gives -1, which takeIf turns into null
        // so the page does not change.
        val position = defaultCategories.indexOfFirst {
            it.name == discoverCategoryName
        }.takeIf { it != -1 }

        position?.let {
            view_pager.currentItem = it
            // FOR_YOU is also told directly, which covers the case where it was already the
            // current page and so no tab selection event fires.
            if(discoverCategoryName == DiscoverCategoryEnum.FOR_YOU.tabName){
                val pagerAdapter = view_pager.adapter as? SimplePagerSateAdapter
                val fragment = pagerAdapter?.getFragmentAtIndex(it) as? ForYouFragment
                fragment?.beenSelected()
            }
        }

    }

}
