/*
 * Shows a three-page ranking screen: a ViewPager2 with swiping turned off holds one ranking feed
 * per hot type (year, week, half year) and is linked to a TabLayout of custom tab views. Each page
 * change updates a warning text and a work-count bar. Counts arrive from outside through
 * updateRankCountView and are cached per hot type id, so the bar can be redrawn whenever that page
 * is selected. The first page comes from the fragment arguments; later switches come from
 * selectPager or from RxBus "goToRanking" bundles, whose subscription lasts from view creation
 * until onDestroyView.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixnoto.android.app.ConfigurationManager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import rx.Subscription

class PictureRankFragment : BaseFragment() {

    companion object {

        private const val CLASS_NAME = "PictureRankFragment"

        /**
         * Prefixing the key with the class name keeps it distinct from other keys in the same
         * arguments Bundle.
         */
        private val KEY_HOT_TYPE = "$CLASS_NAME.KEY_HOT_TYPE"

        @JvmStatic
        fun newInstance(bundle: Bundle?): PictureRankFragment {
            val fragment = PictureRankFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * A null id is stored as null, so onCreate leaves hotTypeId null and initView makes no
         * page jump.
         */
        @JvmStatic
        fun makeArgs(hotTypeId: String?): Bundle {
            return Bundle().apply {
                putString(KEY_HOT_TYPE, hotTypeId)
            }
        }
    }

    private val rankViewModel: RankViewModel by viewModels()

    /**
     * Pages and tabs both follow this order, and positions are turned back into a HotRes by name:
     * index 0 is year, 1 is week, 2 is half year.
     */
    private val tabTitles = listOf(HotRes.YEAR.nameStr, HotRes.WEEK.nameStr, HotRes.HALF_YEAR.nameStr)

    private var rxBusSubscription: Subscription? = null

    private var hotTypeId: String? = null

    /**
     * Only updateRankCountView writes to this map; a hot type with no entry reads as zero, which
     * hides the count bar.
     */
    private val hotTypeWorkCountMap = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before onViewCreated, so that initView can jump to the requested page.
        hotTypeId = arguments?.getString(KEY_HOT_TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_picture_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onDestroyView() {
        // Dropped together with the view because the subscriber calls requireView(), which throws
        // once the view is gone.
        rxBusSubscription?.unsubscribe()
        rxBusSubscription = null
        super.onDestroyView()
    }

    private fun initView() {
        val viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager2)
        // With swiping off, pages change only through tab taps or code that sets currentItem.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabTitles.size
            }

            override fun createFragment(position: Int): Fragment {
                val hotType = HotRes.get(tabTitles[position])
                return FeedV2Fragment.newInstance(
                    FeedV2Fragment.makeArgs(
                        FeedViewModel.FeedType.RANKING,
                        hotType?.id!!
                    )
                )
            }
        }
        // On each selection, the type's description goes into the warning text and the count bar
        // is redrawn from the cache, using id "0" when the type is unknown.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val currentHotType = HotRes.get(tabTitles[position])
                requireView().findViewById<TextView>(R.id.warn_text_view).text =
                    currentHotType?.description
                showRankCountView(currentHotType?.id ?: "0")
            }
        })
        // Selection is copied onto the custom tab view so it can restyle itself; reselecting a tab
        // does nothing.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabItemView = tab?.customView as? RankTypeTabItemView
                tabItemView?.isSelected = true
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabItemView = tab?.customView as? RankTypeTabItemView
                tabItemView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // The mediator builds one RankTypeTabItemView per page; the year tab also shows the
        // new-icon while the configuration flag is set, and setUserVisibleHint later clears that
        // flag.
        TabLayoutMediator(
            requireView().findViewById(R.id.tab_layout),
            requireView().findViewById(R.id.view_pager2)
        ) { tab, position ->
            val tabItemView = RankTypeTabItemView(requireContext())
            tabItemView.setText(tabTitles[position])
            if (position == tabTitles.indexOf(HotRes.YEAR.nameStr) && ConfigurationManager.isShowNewIconResourceYear) {
                tabItemView.setIconVisible(true)
            }
            tab.customView = tabItemView
        }.attach()
        // Runs after attach, so the tab strip follows the page; the argument id is mapped to a
        // position through its name in tabTitles.
        if (hotTypeId != null) {
            requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem =
                tabTitles.indexOf(HotRes.getFromId(hotTypeId)?.nameStr)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the fragment becomes visible with the year-icon flag set, after 1500 ms the year
        // rank is marked read through the view model, the flag is cleared so the icon is not shown
        // again, and the year tab's icon is hidden.
        if (isAdded) {
            if (isVisibleToUser && ConfigurationManager.isShowNewIconResourceYear) {
                requireView().findViewById<TabLayout>(R.id.tab_layout)?.apply {
                    postDelayed({
                        rankViewModel.readYearRank(false)
                        ConfigurationManager.isShowNewIconResourceYear = false
                        (requireView().findViewById<TabLayout>(R.id.tab_layout)
                            .getTabAt(tabTitles.indexOf(HotRes.YEAR.nameStr))
                            ?.customView as? RankTypeTabItemView)?.setIconVisible(false)
                    }, 1500)
                }
            }
        }
    }

    /**
     * Lets callers switch pages by hot type id; a null or unknown id leaves the current page as it
     * is.
     */
    fun selectPager(hotRankId: String?) {
        val hotType = HotRes.getFromId(hotRankId)
        if (hotType != null) {
            requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem =
                tabTitles.indexOf(hotType.nameStr)
        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.warn_text_view).setOnClickListener {
            // The rule line is picked in order: real-time types first (found by matching the
            // warning text back to a HotRes description), then the year tab, otherwise the daily
            // rule.
            val rankTypeRule =
                if (HotRes.isRealTimeUpdate(
                        HotRes.getFromDescription(
                            requireView().findViewById<TextView>(
                                R.id.warn_text_view
                            ).text.toString()
                        )
                    )
                ) {
                    "榜单实时更新"
                } else if (tabTitles[requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem] == HotRes.YEAR.nameStr
                ) {
                    "榜单每年年底更新"
                } else {
                    "榜单每天0点更新"
                }
            AlertDialog.Builder(requireContext())
                .setTitle("以下行为会影响作品得分")
                .setMessage("点赞、评论、转发、分享、收藏、部落收藏和推荐、大赛优秀和获奖、编辑推荐、登上社区封面、官方策展。\n" + rankTypeRule)
                .setPositiveButton("我知道了") { dialog, _ -> dialog.dismiss() }
                .show()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Listens for Bundle events on the shared RxBus. Only "goToRanking" bundles that carry a
        // "hotType" string move the pager, and an unknown id falls back to the year tab. Errors go
        // to ActionThrowable.
        rxBusSubscription = RxBus.getInstance().toObserverable(Bundle::class.java)
            .subscribe({ bundle ->
                if (RxBusUtil.isOperation(bundle, "goToRanking")) {
                    bundle.getString("hotType")?.let {
                        requireView().findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(
                            tabTitles.indexOf(
                                HotRes.getFromId(it)?.nameStr ?: HotRes.YEAR.nameStr
                            )
                        )
                    }
                }
            }, ActionThrowable())
    }

    /**
     * Caches the count for every type but redraws only when that type's page is current. For
     * example, a week count that arrives while the year page is shown is stored and appears on the
     * next onPageSelected for week.
     */
    fun updateRankCountView(workNum: Int, hotTypeId: String) {
        hotTypeWorkCountMap[hotTypeId] = workNum
        val currentHotType = HotRes.getFromId(hotTypeId)
        if (currentHotType != null && requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem == tabTitles.indexOf(
                currentHotType.nameStr
            )
        ) {
            showRankCountView(hotTypeId)
        }
    }

    /**
     * A count of zero, or no cached entry, hides the bar; otherwise the count is formatted into
     * my_ranking_works_count.
     */
    private fun showRankCountView(hotTypeId: String) {
        val worksCount = hotTypeWorkCountMap[hotTypeId] ?: 0
        val rankCountView = requireView().findViewById<RankCountView>(R.id.rank_count_view)
        if (worksCount == 0) {
            rankCountView.visibility = View.GONE
        } else {
            rankCountView.visibility = View.VISIBLE
            val worksCountText = String.format(
                getString(R.string.my_ranking_works_count),
                worksCount
            )
            rankCountView.setWorksCount(worksCountText)
            // The listener is replaced on every call, so the share dialog always receives the id
            // and count of the type shown last.
            rankCountView.setShareClickListener {
                ShareDialogActivity.newInstance(
                    requireContext(),
                    ShareDialogActivity.makeArgsMyRanking(hotTypeId, worksCount)
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

}
