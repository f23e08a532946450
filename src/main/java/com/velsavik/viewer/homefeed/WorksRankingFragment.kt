/*
 * A ranking screen that pages ranking feeds in a ViewPager2, one FeedV2Fragment per period tab,
 * and shows a work count with a share action for the chosen period. A null hotType argument gives
 * five period tabs with a duration row; any other value gives one tab whose feed uses that id.
 * Pages change only through setCurrentItem, reached from the tab consumer, from restored or
 * RxBus-driven clicks on the period views, or from goToRanking events. Work counts per hot type id
 * are cached in a map: updateRankCountView fills it and showRankCountView reads it. The RxBus
 * subscription made in initListener is released in onDestroyView.
 */
package com.velsavik.viewer.homefeed

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixnoto.viewer.main.R
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import rx.Subscription

class WorksRankingFragment : BaseRankFragment() {

    /**
     * Null means all periods are shown; it is read from the arguments in onCreate and tested by
     * initTabList, initView, the adapter and the RxBus handler.
     */
    var hotType: String? = null

    /**
     * Set in initListener and unsubscribed in onDestroyView.
     */
    private var rxBusSubscription: Subscription? = null

    /*当前 Id 所对应的 WorkCount*/
    private val hotTypeWorkCountMap = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hotType = arguments?.getString(KEY_HOT_TYPE)
    }

    /**
     * The five names in order NEW, WEEK, MONTH, HALF_YEAR, YEAR match the positions 0 to 4 that
     * initView restores by clicking the period views.
     */
    override fun initTabList(): MutableList<String> {
        val tabList = mutableListOf<String>()
        if (hotType == null) {
            // 全部时间段
            tabList.add(HotRes.NEW.nameStr)
            tabList.add(HotRes.WEEK.nameStr)
            tabList.add(HotRes.MONTH.nameStr)
            tabList.add(HotRes.HALF_YEAR.nameStr)
            tabList.add(HotRes.YEAR.nameStr)
        } else {
            // 只有半年
            tabList.add(HotRes.HALF_YEAR.nameStr)
        }
        return tabList
    }

    /**
     * With hotType set, the description comes from HotRes.getFromId, and the text becomes null
     * when that id matches no HotRes.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (hotType == null) {
            requireView().findViewById<LinearLayoutCompat>(R.id.duration_linear_layout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.warn_text_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.warn_text_view).text = HotRes.NEW.description
            requireView().findViewById<TextView>(R.id.new_text_view).paint.isFakeBoldText = true
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.duration_linear_layout).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.warn_text_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.warn_text_view).text =
                HotRes.getFromId(hotType)?.description
        }

        requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 1
        // Swiping is off, so the page only moves through setCurrentItem.
        requireView().findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false

        val adapter: FragmentStateAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabList.size
            }

            override fun createFragment(position: Int): Fragment {
                // The single page of a fixed hotType uses hotType itself; otherwise the tab name
                // is mapped back to its HotRes id, and the !! throws when the name matches none.
                val hotId: String = hotType ?: HotRes.get(tabList[position])?.id!!
                return FeedV2Fragment.newInstance(
                    FeedV2Fragment.makeArgs(
                        FeedViewModel.FeedType.RANKING,
                        hotId
                    )
                )
            }
        }
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = adapter

        if (hotType == null) {
            if (savedInstanceState != null) {
                // post runs the click after the adapter is set; a saved position 0 to 4 clicks the
                // matching period view, any other value clicks nothing, and a missing value
                // defaults to 0 (NEW).
                requireView().findViewById<ViewPager2>(R.id.view_pager).post {
                    when (savedInstanceState.getInt(KEY_CURRENT_POSITION, 0)) {
                        0 -> requireView().findViewById<TextView>(R.id.new_text_view)?.performClick()
                        1 -> requireView().findViewById<TextView>(R.id.week_text_view)?.performClick()
                        2 -> requireView().findViewById<TextView>(R.id.month_text_view)?.performClick()
                        3 -> requireView().findViewById<TextView>(R.id.half_year_text_view)
                            ?.performClick()
                        4 -> requireView().findViewById<TextView>(R.id.the_year_text_view)
                            ?.performClick()
                    }
                }
            } else {
                requireView().findViewById<ViewPager2>(R.id.view_pager).post {
                    requireView().findViewById<TextView>(R.id.new_text_view)?.performClick()
                }
            }
        }
    }

    override fun getConsumer(): Consumer<Int> {
        // The consumer gets a tab index; for example index 2 looks up tabList[2], the MONTH name,
        // shows its description, moves to page 2 and shows the count cached for MONTH's id, with
        // "0" used when the name matches no HotRes.
        return Consumer { integer ->
            val hotRes = HotRes.get(tabList[integer])
            requireView().findViewById<TextView>(R.id.warn_text_view).text = hotRes?.description
            requireView().findViewById<TextView>(R.id.warn_text_view).visibility = View.VISIBLE
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(integer)
            val hotTypeId: String = hotRes?.id ?: "0"
            showRankCountView(hotTypeId)
        }
    }

    override fun initListener() {
        // Which update note the dialog adds depends on the HotRes whose description is currently
        // in warn_text_view, as HotRes.isRealTimeUpdate decides.
        requireView().findViewById<TextView>(R.id.warn_text_view).setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("以下行为会影响作品得分")
                .setMessage(
                    "点赞、评论、转发、分享、收藏、部落收藏和推荐、大赛优秀和获奖、编辑推荐、登上社区封面、官方策展。\n" +
                            if (HotRes.isRealTimeUpdate(
                                    HotRes.getFromDescription(
                                        requireView().findViewById<TextView>(R.id.warn_text_view).text.toString()
                                    )
                                )
                            ) {
                                "榜单实时更新"
                            } else {
                                "榜单每天0点更新"
                            }
                )
                .setPositiveButton("我知道了") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .show()
        }

        // Listens for Bundle events on RxBus; a goToRanking event with a hotType clicks the
        // matching period view, but only when all periods are shown.
        rxBusSubscription =
            RxBus.getInstance().toObserverable(Bundle::class.java)
                .subscribe({ bundle: Bundle? ->
                    when {
                        RxBusUtil.isOperation(bundle, "goToRanking") -> {
                            // This local hotType shadows the property, so the property is reached
                            // through this@WorksRankingFragment.
                            val hotType = bundle?.getString("hotType")
                            hotType?.let {
                                if (this@WorksRankingFragment.hotType == null) {
                                    // Only NEW, WEEK, MONTH and HALF_YEAR ids have a branch; a
                                    // YEAR or unknown id clicks nothing.
                                    when (hotType) {
                                        HotRes.NEW.id -> requireView().findViewById<TextView>(R.id.new_text_view)
                                            .performClick()
                                        HotRes.WEEK.id -> requireView().findViewById<TextView>(R.id.week_text_view)
                                            .performClick()
                                        HotRes.MONTH.id -> requireView().findViewById<TextView>(R.id.month_text_view)
                                            .performClick()
                                        HotRes.HALF_YEAR.id -> requireView().findViewById<TextView>(
                                            R.id.half_year_text_view
                                        )
                                            .performClick()
                                    }
                                }
                            }
                        }
                    }
                }) { throwable: Throwable? -> ActionThrowable() }
    }

    /**
     * The count is always cached, but it is redrawn only when updatePosition is the current page;
     * for example page 1 reporting 12 while page 0 is shown stores 12, which appears once the
     * consumer switches to page 1.
     */
    fun updateRankCountView(updatePosition: Int?, workNum: Int, hotTypeId: String) {
        hotTypeWorkCountMap[hotTypeId] = workNum
        val currentItem = requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
        // 只在更新的是当前页时刷新显示
        if (updatePosition != null && updatePosition == currentItem) {
            showRankCountView(hotTypeId)
        }
    }

    /**
     * Called by a RankingListFragment page once its top ten has loaded: the count of the page shown
     * is drawn again, with the id that getConsumer uses for that page.
     */
    fun onLoadTopTenFinished() {
        val position = requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
        // The id falls back in order: hotType, then the HotRes id of the current tab's name, then
        // "0".
        showRankCountView(hotType ?: HotRes.get(tabList[position])?.id ?: "0")
    }

    private fun showRankCountView(hotTypeId: String) {
        // An id not yet in the map counts as 0, which hides the count view.
        val workCount = hotTypeWorkCountMap[hotTypeId] ?: 0

        requireView().findViewById<RankCountView>(R.id.rank_count_view).apply {
            if (workCount == 0) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
                this.setWorksCount(
                    String.format(
                        getString(R.string.my_ranking_works_count),
                        workCount
                    )
                )
                // The listener is set again on every call, so sharing uses the latest id and
                // count.
                this.setShareClickListener {
                    ShareDialogActivity.newInstance(
                        requireContext(),
                        ShareDialogActivity.makeArgsMyRanking(hotTypeId, workCount)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the view is gone, requireView would throw, so goToRanking events must stop
        // reaching this fragment.
        rxBusSubscription?.unsubscribe()
    }

    companion object {
        private const val CLASS_NAME = "WorksRankingFragment"
        private val KEY_HOT_TYPE = CLASS_NAME + ".KEY_HOT_TYPE"

        @JvmStatic
        fun newInstance(args: Bundle): WorksRankingFragment {
            val fragment = WorksRankingFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * @param[hotType] 传入 Null 显示全部时间段; 否则只显示半年
         */
        @JvmStatic
        fun makeArgs(hotType: String?): Bundle {
            val bun = Bundle()
            bun.putString(KEY_HOT_TYPE, hotType)
            return bun
        }
    }
}
