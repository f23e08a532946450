/*
 * Shows a device ranking screen as a tab strip over a ViewPager2 with one ranking FeedV2Fragment
 * page per entry in tabTitles. onCreate reads the initial hot type id from the arguments, and
 * onViewCreated builds the pager and tabs before jumping to the matching page. Each page change
 * updates the warning text and the work-count banner from hotTypeWorkCountMap. Callers fill that
 * map through updateRankCountView.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @description: 设备榜
 */
class DeviceRankFragment : BaseFragment() {


    /**
     * Read from the arguments in onCreate and used once to pick the starting page; a null id
     * leaves the pager on its default page.
     */
    private var hotTypeId: String? = null

    /**
     * Work counts keyed by hot type id, kept so switching tabs can show a count again without it
     * being reported again; a missing key is treated as zero.
     */
    private val hotTypeWorkCountMap = hashMapOf<String, Int>()

    /**
     * List order sets tab and page order. Positions map back to HotRes by name through HotRes.get,
     * and pages are found again with indexOf(nameStr), so each name must resolve and be unique.
     */
    val tabTitles = listOf(
        HotRes.SIGMA.nameStr,
        HotRes.CANNON.nameStr,
        HotRes.NIKON.nameStr,
        HotRes.FUJI.nameStr,
        HotRes.SONY.nameStr,
        HotRes.APPLE.nameStr,
        HotRes.HUAWEI.nameStr,
        HotRes.XIAOMI.nameStr,
        HotRes.OPPO.nameStr,
        HotRes.VIVO.nameStr,
    )

    companion object {

        private val CLASS_NAME = "DeviceRankFragment"
        private val KEY_HOT_TYPE = "$CLASS_NAME.KEY_HOT_TYPE"

        @JvmStatic
        fun newInstance(bundle: Bundle?): DeviceRankFragment {
            val fragment = DeviceRankFragment()
            fragment.arguments = bundle

            return fragment
        }

        @JvmStatic
        fun makeArgs(hotTypeId: String?): Bundle {
            return Bundle().apply {
                putString(KEY_HOT_TYPE, hotTypeId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so the id is ready when onViewCreated selects the page.
        hotTypeId = arguments?.getString(KEY_HOT_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        // initView runs first so the page-change callback is already registered when selectPager
        // changes currentItem, keeping the warning text and count banner in step.
        selectPager(hotTypeId)
    }

    private fun initView() {
        val viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager2)

        //关闭左右滑动切换
        viewPager.isUserInputEnabled = false

        viewPager.adapter = object : FragmentStateAdapter(this@DeviceRankFragment) {
            override fun getItemCount(): Int {
                return tabTitles.size
            }

            override fun createFragment(position: Int): Fragment {
                val data = HotRes.get(tabTitles[position])
                val hotResHotTypeId = data?.id
                // The id is force-unwrapped, so a tab title that HotRes.get cannot resolve throws
                // when that page is created.
                return FeedV2Fragment.newInstance(FeedV2Fragment.makeArgs(FeedViewModel.FeedType.RANKING, hotResHotTypeId!!))
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val hotRes = HotRes.get(tabTitles[position])
                requireView().findViewById<TextView>(R.id.warn_text_view).text =
                    hotRes?.description
                // If the title does not resolve, this falls back to the SIGMA id and shows
                // whatever count is cached for it.
                showRankCountView(hotRes?.id ?: HotRes.SIGMA.id)
            }
        })

        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Selection styling applies only when the custom view is a TextView; otherwise
                    // the safe cast yields null and nothing changes.
                    val tabView = tab?.customView as? TextView
                    tabView?.isSelected = true
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView as? TextView
                    tabView?.isSelected = false

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })

        // Builds one tab per adapter item, each with a RankTypeTabItemView titled from tabTitles
        // at the same position; attach must follow setting the adapter.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tab_layout), requireView().findViewById<ViewPager2>(R.id.view_pager2)) { tab, position ->
            val rankTypeTabItemView = RankTypeTabItemView(requireContext())
            rankTypeTabItemView.setText(tabTitles[position])
            tab.customView = rankTypeTabItemView
        }.attach()

        // The second line of the message is chosen by mapping the warning text back to a HotRes
        // with getFromDescription, so it relies on onPageSelected having set that text.
        requireView().findViewById<TextView>(R.id.warn_text_view).setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("以下行为会影响作品得分")
                .setMessage(
                    "点赞、评论、转发、分享、收藏、部落收藏和推荐、大赛优秀和获奖、编辑推荐、登上社区封面、官方策展。\n" + if (HotRes.isRealTimeUpdate(
                            HotRes.getFromDescription(
                                requireView().findViewById<TextView>(R.id.warn_text_view).text.toString()
                            )
                        )
                    ) "榜单实时更新" else "榜单每天0点更新"
                )
                .setPositiveButton("我知道了") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * An id that HotRes.getFromId does not match leaves the current page unchanged.
     */
    fun selectPager(hotRankId: String?) {
        val hotRes = HotRes.getFromId(hotRankId)
        if (hotRes != null) {
            requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem =
                tabTitles.indexOf(hotRes.nameStr)
        }
    }

    /**
     * The count is stored even when its tab is hidden, but the banner is redrawn only if that tab
     * is current. For example, 5 reported for a hidden tab is shown once the user selects that
     * tab.
     */
    fun updateRankCountView(workNum: Int, hotTypeId: String) {
        hotTypeWorkCountMap[hotTypeId] = workNum
        val hotRes = HotRes.getFromId(hotTypeId)
        if (hotRes != null && requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem == tabTitles.indexOf(hotRes.nameStr)) {
            showRankCountView(hotTypeId)
        }
    }

    private fun showRankCountView(hotTypeId: String) {
        // Unknown ids and a count of zero both hide the banner.
        val workNum = hotTypeWorkCountMap[hotTypeId] ?: 0

        requireView().findViewById<RankCountView>(R.id.rank_count_view).let {
            if(workNum == 0){
                it.isGone = true
            } else{
                it.isGone = false
                val format = getString(R.string.my_ranking_works_count)
                val str = String.format(format, workNum)
                it.setWorksCount(str)
                // The listener is replaced on every call and captures this hotTypeId and workNum,
                // so sharing uses the tab currently shown.
                it.setShareClickListener { clickedView ->
                    ShareDialogActivity.newInstance(
                        requireContext(), ShareDialogActivity.makeArgsMyRanking(
                            hotTypeId, workNum
                        )
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                }
            }
        }

    }

}
