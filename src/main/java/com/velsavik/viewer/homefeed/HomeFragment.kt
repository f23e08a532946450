/*
 * Hosts the home screen: a view pager of feed pages linked to a tab layout whose three tabs get
 * custom views (discover text, follow text with icon, ranking view). Selecting a tab restyles it
 * through updateTabViewStyle. Reselecting the follow tab opens a popup that rebuilds the tabs with
 * initTab and switches the follow feed type. The ranking tab instead opens a separate screen and
 * then returns to the tab that was last left. The adapter must be set and setupWithViewPager
 * called before initTab, because initTab only dresses tabs that already exist.
 */
package com.velsavik.viewer.homefeed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.mobile.App
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.search.SearchActivity
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import kotlinx.android.synthetic.main.fragment_home.*
import kotlin.jvm.JvmStatic

/**
 * 首页
 */
@SensorsDataFragmentTitle(title = "首页")
class HomeFragment : BaseFragment(), ScrollableToTop {

    companion object {

        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment()
    }

    /**
     * Passed into the adapter so a child page can move the pager back to page 0 with a smooth
     * scroll; view_pager is read when the lambda runs, not when it is created.
     */
    private val switchRecommendTabListener: () -> Unit = {
        view_pager.setCurrentItem(0, true)
    }
    private lateinit var homePageAdapter: HomePageAdapter

    // 关注子模块的选中位置
    private var followTypeSelectedPos = 0

    /**
     * Last tab left other than the ranking tab (position 2), starting at 0; for example, leaving
     * tab 1 for tab 2 stores 1, and the ranking handler later reselects 1.
     */
    private var unSelectedPosition = 0

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is rebuilt each time the view is created; scrollToTop, setUserVisibleHint
        // and the popup all read its fragments list.
        homePageAdapter = HomePageAdapter(childFragmentManager, switchRecommendTabListener)
        view_pager.adapter = homePageAdapter
        // Pages within three positions of the current one stay attached, so switching between the
        // tabs does not recreate them.
        view_pager.offscreenPageLimit = 3
        // setupWithViewPager recreates the tabs from the adapter, which drops their custom views,
        // so initTab must follow it; the popup handlers repeat this same pair of calls.
        tab_layout.setupWithViewPager(view_pager)
        //初始化Tab
        initTab(false)
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting the follow tab is the only way to open the follow-type popup; a
                // logged-out user gets the login guide instead.
                if (tab.position == 1) {
                    if (!User.isLoginCurrentUser()) {
                        (activity as MainActivity).showGuideLoginDialog(0)
                    } else {
                        showFollowPopupWindow()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Leaving the ranking tab is not recorded, so after the bounce back from ranking
                // the remembered position is still the tab visited before it.
                if (tab.position != 2) {
                    unSelectedPosition = tab.position
                }
                updateTabViewStyle(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabViewStyle(tab, true)
                // The ?. calls inside the delayed blocks make them do nothing if the views are
                // gone by the time the 1000 ms delay ends.
                when (tab.position) {
                    0 -> {
                        PxLogUtil.addAliLog("homefeed-click-updiscover")
                    }
                    1 -> {
                        PxLogUtil.addAliLog("homefeed-click-uphomefeed")
                        // A logged-out user may land on the follow tab briefly; after showing the
                        // login guide, the tab and pager are sent back to discover a second later.
                        if (!User.isLoginCurrentUser()) {
                            (activity as MainActivity).showGuideLoginDialog(0)
                            view.postDelayed({
                                tab_layout?.getTabAt(0)?.select()
                                view_pager?.setCurrentItem(0, false)
                            }, 1000)
                        }
                    }
                    2 -> {
                        // The ranking tab is not a real page to stay on: it launches its own
                        // screen, then after 1000 ms restores unSelectedPosition in both the tab
                        // layout and the pager.
                        HeadlessFragmentStackActivity.startInstance(
                                requireContext(), RankFragment::class.java, null)
                        view.postDelayed({
                            tab_layout?.getTabAt(unSelectedPosition)?.select()
                            view_pager?.setCurrentItem(unSelectedPosition, false)
                        }, 1000)
                    }
                }
            }
        })
        search_linear_layout.setOnClickListener {
            startSearchActivity()
        }
        iv_sale.setOnClickListener {
            // Nothing happens when logged out. The invitation card URL is the default. The type=1
            // contract page is used for the editorial or video uploader flags, and type=2 for the
            // creative flag; the editorial check is made first and wins when both are set.
            if (User.isLoginApp()) {
                var url = WebPathUtil.getInvitationCardUrl()
                if (App.getInstance().loginPreferences.isEditorialcontractphotographer || App.getInstance().loginPreferences.isEditorVideoUploader) {
                    url = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=1&m=1&comment=1&onlyContent=true&access_token=" + User.getAccessToken()
                } else if (App.getInstance().loginPreferences.isCreativecontractphotographer) {
                    url = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=2&m=1&comment=2&onlyContent=true&access_token=" + User.getAccessToken()
                }
                WebViewActivity.startWebViewActivity(context, url)
            }
        }
        // Forces the discover page when GrayManager.canTurnGray is set or no user is logged in;
        // otherwise the pager keeps its restored or default position.
        if (GrayManager.canTurnGray || !User.isLoginCurrentUser()) {
            //发现页
            view_pager.currentItem = 0
        }
    }

    private fun startSearchActivity() {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_PHOTO)
        startActivity(intent)
        PxLogUtil.addAliLog("find-search")
    }


    private fun scrollActiveFragmentToTop() {
        // Returns early when the adapter holds no fragment at the current index; a page that does
        // not implement ScrollableToTop is left alone.
        val currentFragment = homePageAdapter.fragments[view_pager.currentItem] ?: return
        val scrollableToTopFragment: ScrollableToTop? =
                currentFragment as? ScrollableToTop
        scrollableToTopFragment?.scrollToTop()
    }

    override fun scrollToTop() {
        scrollActiveFragmentToTop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // This can run before onViewCreated, while homePageAdapter is uninitialized or the pager
        // is absent; the catch swallows the resulting exception, so the hint simply is not
        // forwarded.
        try {
            val currentFragment = homePageAdapter.fragments[view_pager.currentItem]
            if (currentFragment != null) {
                currentFragment.userVisibleHint = isVisibleToUser
            }
        } catch (e: Exception) {
        }

    }


    private fun showFollowPopupWindow() {
        val layout = LayoutInflater.from(context).inflate(R.layout.popup_follow, null)
        // A focusable popup, 153dp wide with content height; being focusable lets touches outside
        // it dismiss it.
        val popupWindow = PopupWindow(layout, MeasUtils.dpToPx(153f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // However the popup ends, the follow tab icon is reset and the window alpha goes back to
        // 1, undoing the last three steps of this method.
        popupWindow.setOnDismissListener {
            val textIconView = tab_layout.getTabAt(1)?.customView as TextWithIconView
            textIconView.setSelectState(false, true)
            bgAlpha(1f)
        }
        // The entry matching followTypeSelectedPos is colored blue and the other grey; 0 means all
        // follows and 1 means special attention.
        val follow = layout.findViewById<TextView>(R.id.tv_all_follow)
        //所有关注点击处理
        follow.setTextColor(ContextCompat.getColor(follow.context, if (followTypeSelectedPos == 0)
            R.color.pxBlue else R.color.pxGrey15))
        follow.setOnClickListener {

            // Rebuilding the tabs resets the follow tab label to the plain follow text; the page
            // at index 1, if it is a FeedV2Fragment, switches to the my-follow feed.
            tab_layout.setupWithViewPager(view_pager)
            initTab(false)
            followTypeSelectedPos = 0
            popupWindow.dismiss()
            (homePageAdapter.fragments[1] as? FeedV2Fragment)?.setFeedType(FeedViewModel.FeedType.MY_FOLLOW_FEED)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //特别关注点击处理
        val hotFollow = layout.findViewById<TextView>(R.id.tv_special_follow)
        hotFollow.setTextColor(ContextCompat.getColor(hotFollow.context, if (followTypeSelectedPos == 1)
            R.color.pxBlue else R.color.pxGrey15))
        hotFollow.setOnClickListener {
            // Same steps as the all-follows handler, but the tab label becomes the special-focus
            // text and the feed switches to special attention.
            tab_layout.setupWithViewPager(view_pager)
            initTab(true)
            followTypeSelectedPos = 1
            popupWindow.dismiss()
            (homePageAdapter.fragments[1] as? FeedV2Fragment)?.setFeedType(FeedViewModel.FeedType.SPECIAL_ATTENTION)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //以关注tab为锚点，显示关注弹出框
        popupWindow.showAsDropDown(tab_layout.getTabAt(1)?.view, -MeasUtils.dpToPx(40f), MeasUtils.dpToPx(5f))
        // Marks the follow tab icon as open and dims the activity window to 0.4 alpha while the
        // popup is showing.
        val textIconView = tab_layout.getTabAt(1)?.customView as TextWithIconView
        textIconView.setSelectState(true, true)
        bgAlpha(0.4f)
    }

    /**
     * 更新Tab的名称
     */
    private fun initTab(isSpecialFollow: Boolean) {
        // Loops over however many tabs the adapter produced; positions beyond 2 keep their default
        // views.
        val tablayoutCount = tab_layout.tabCount
        for (i in 0 until tablayoutCount) {
            val tabAt = tab_layout.getTabAt(i) ?: continue
            when (i) {
                0 -> {
                    // The discover tab starts with the selected size and color (18sp, dark grey),
                    // but not bold until updateTabViewStyle runs.
                    tabAt.customView = TextView(requireContext()).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.pxVeryDarkGrey))
                        text = getString(R.string.discover)
                    }
                }
                1 -> {
                    // The label depends on isSpecialFollow, so the tab shows which follow feed is
                    // active.
                    tabAt.customView = TextWithIconView(requireContext()).apply {
                        setFollowText(getString(if (isSpecialFollow) R.string.special_focus
                        else R.string.message_follow))
                        setSelectState(false, false)
                    }
                }
                2 -> {
                    tabAt.customView = HomeTabNewView(requireContext())
                }
            }
        }

    }

    private fun bgAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole activity window; 1f restores it. FLAG_DIM_BEHIND is added
        // on every call and is not cleared here.
        activity?.window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val lp = window.attributes
            lp.alpha = bgAlpha //0.0-1.0
            window.attributes = lp
        }
    }

    /**
     * 切换Tab
     * 改变IconView样式
     * 改变点击后IconTextView字体效果
     */
    private fun updateTabViewStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        // Only tabs 0 and 1 are restyled; the ranking tab view has no selected style.
        when (tab.position) {
            0 -> {
                val textView = tab.customView as? TextView
                textView?.setTextColor(ContextCompat.getColor(this.requireContext(), if (isSelected) R.color.pxVeryDarkGrey else R.color.pxGrey15))
                textView?.paint?.isFakeBoldText = isSelected
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelected) 18f else 16f)
            }
            1 -> {
                val textIconView = tab.customView as? TextWithIconView
                textIconView?.setSelectState(false, isSelected)
            }
        }
    }

    /**
     * Changes the pager page without an explicit smooth-scroll flag. When a non-empty category
     * name is given, the page at index 0 is asked to select that category; a null or empty name
     * leaves the category unchanged.
     */
    fun setCurrentItem(index: Int, discoverCategoryName: String? = null) {
        //切换页面
        view_pager?.setCurrentItem(index)

        //指定发现页的category
        if (!TextUtils.isEmpty(discoverCategoryName)) {
            (homePageAdapter.fragments[0] as? DiscoverFeedFragment?)?.selectPage(discoverCategoryName)
        }
    }

    /**
     * 刷新榜单页面的图标
     */
    fun refreshRankingTab(visible: Boolean) {
        (tab_layout.getTabAt(2)?.customView as? HomeTabNewView)?.setIconVisible(visible)
    }
}
