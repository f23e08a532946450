/*
 * Shows the year, half-year and ambassador rankings as three tabs of a ViewPager2, with a rank bar
 * below that shows the signed-in user's own place in the current list. Rank data comes in through
 * updateRankCountView, is cached per tab position, and is drawn by showRankCountView whenever the
 * tab, the visibility hint or the data changes. Positions 0, 1 and 2 follow the order of tabTitles
 * and are hard-coded throughout the class, with 2 as the ambassador page. onCreate reads the
 * arguments before onViewCreated builds the pager and selects the requested tab.
 */
package com.velsavik.viewer.homefeed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.app.mobile.App
import com.ixnoto.android.app.ConfigurationManager
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.sdk.models.people.ExcellentPersonMyRankInfo
import com.velsavik.sdk.models.people.ExcellentPersonRankInfoData
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.SharedPrefs
import com.velsavik.viewer.discover.AmbassadorFragment
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.sharesdk.ShareExcellentPersonCardFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.main.fragment_master_rank.*

class MasterRankFragment : BaseFragment() {

    // Rank type id taken from the arguments in onCreate; initView and selectPager use it to pick
    // the starting tab.
    private var hotTypeId: String? = null
    // Last value passed to setUserVisibleHint; showRankCountView opens the share guide popup only
    // while this is true.
    private var isVisibleToUser = false

    private val rankViewModel by viewModels<RankViewModel>()

    // The order here sets the page positions: 0 year, 1 half year, 2 ambassador. createFragment,
    // getRankType, canShowNoPlace and the position == 2 checks all depend on this order.
    val tabTitles = arrayListOf<String>().apply {
        add(HotRes.YEAR.nameStr)
        add(HotRes.HALF_YEAR.nameStr)
        add(App.getInstance().getString(R.string.ambassador))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because initView reads hotTypeId.
        hotTypeId = arguments?.getString(KEY_HOT_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_master_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        selectPager(hotTypeId)
    }

    private fun initView() {
        view_pager2.apply {
            // Swiping is turned off, so pages change only through the tabs or through currentItem
            // set in code.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(this@MasterRankFragment) {
                override fun getItemCount() = tabTitles.size

                override fun createFragment(position: Int): Fragment {
                    // Position 2 loads the ambassador web page. The other positions map their
                    // title back to a HotRes and pass its id, or null if there is none, to the
                    // rank list.
                    return if (position == 2) {
                        AmbassadorFragment.newInstance("${RestManager.getBaseUrl()}/n/m/ambassadors")
                    } else {
                        val res = HotRes.get(tabTitles[position])
                        ExcellentPersonRankFragment.newInstance(ExcellentPersonRankFragment.makeArgs(res?.id, position))
                    }
                }

            }

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    /**
                     *  第三个tab隐藏说明
                     */
                    val res = HotRes.get(tabTitles[position])
                    // The text is reset from the page's description before setWarnTextStyle runs.
                    // That method reads the text back and appends to it, so without this reset the
                    // appended part would pile up on each page change.
                    warn_text_view.text = res?.description
                    warn_text_view.isVisible = position != 2
                    if (position != 2) {
                        setWarnTextStyle()
                    }
                }
            })
            tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // 添加tab中自定义view元素的状态变化
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // Only tabs whose custom view is a RankTypeTabItemView change their selected
                    // look; a null tab or another view type is ignored.
                    val item = tab?.customView as? RankTypeTabItemView
                    item?.isSelected = false
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to position 0, the year page.
                    showRankCountView(tab?.position ?: 0)
                    val item = tab?.customView as? RankTypeTabItemView
                    item?.isSelected = true
                    // Reports the tab selection to the Sensors analytics auto-track helper.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

            })

            //  关联tab_layout与viewPager2，在每个tab中添加view自定义元素
            TabLayoutMediator(tab_layout, view_pager2) { tab, position ->
                val tabItemView = RankTypeTabItemView(requireContext())
                tabItemView.setText(tabTitles[position])
                // The new-item icon can appear only on the year tab, and only while the App flag
                // is set. setUserVisibleHint hides it again.
                if (position == tabTitles.indexOf(HotRes.YEAR.nameStr)) {
                    if (App.getInstance().isShowNewIconUserYear) {
                        tabItemView.setIconVisible(true)
                    }
                }
                tab.customView = tabItemView
            }.attach()

            warn_text_view.setOnClickListener {
                val res = HotRes.get(tabTitles[view_pager2.currentItem])
                // Pages without a HotRes, such as the ambassador page, open the dialog with an
                // empty id.
                val id: String = res?.id ?: ""
                RankSecretDialogFragment.newInstance(RankSecretDialogFragment.makeArgs(id)).show(childFragmentManager, "RankSecretDialogFragment")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            if (hotTypeId != null) {
                // Selects the tab whose title matches the HotRes for hotTypeId. onViewCreated then
                // calls selectPager with the same id.
                view_pager2.currentItem = tabTitles.indexOf(HotRes.getFromId(hotTypeId)?.nameStr)
            }
        }
    }

    // This visibility callback can arrive before the fragment is added. The flag is stored first
    // so that showRankCountView sees it later, and the view work below is skipped until the views
    // exist.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (!isAdded) return
        showRankCountView(view_pager2.currentItem)
        // On the first visible stay on the year tab while the new flag is set, it marks the year
        // rank as read, clears the flag, and hides the tab's icon after 1.5 s so that the icon is
        // still seen briefly.
        if (isVisibleToUser && view_pager2.currentItem == tabTitles.indexOf(HotRes.YEAR.nameStr)) {
            if (ConfigurationManager.isShowNewIconUserYear) {
                rankViewModel.readYearRank(true)
                ConfigurationManager.isShowNewIconUserYear = false
                tab_layout.postDelayed({
                    val tab = tab_layout.getTabAt(view_pager2.currentItem)
                    val tabItemView = tab?.customView as? RankTypeTabItemView
                    tabItemView?.setIconVisible(false)
                }, 1500L)
            }

        }
    }

    // Caches the answer from canShowNoPlace per tab position for the life of this fragment.
    // canShowNoPlaceByType stores today's time when it returns true, so a second call on the same
    // day would return false and the bar would vanish on the next refresh.
    private val todayCanVisibleMap = hashMapOf<Int, Boolean>()
    //未上榜的情况   每个每日显示1次
    private fun canShowNoPlace(position: Int): Boolean {
        // Position 0 uses stored type 3 and position 1 uses type 2. Any other position, such as
        // the ambassador page, never shows the not-ranked bar.
        var canShow = false
        when (position) {
            0 -> {
                //本年度
                canShow = canShowNoPlaceByType(3)
            }
            1 -> {
                // 半年度
                canShow = canShowNoPlaceByType(2)
            }
            else -> {
            }
        }
        return canShow
    }

    //     未上榜的情况   每个每日显示1次
    private fun canShowNoPlaceByType(type: Int): Boolean {
        // The first call for a type stores the current time and allows the bar. Later calls
        // compare the stored day with today: when compareDay returns true they store the new time
        // and allow it, otherwise they return false.
        var canShow = true
        if (TextUtils.isEmpty(SharedPrefs.sharedInstance.getNoRanking(type))) {
            SharedPrefs.sharedInstance.setNoRanking(type, "${System.currentTimeMillis()}")
        } else {
            val todayDate = PxDateTimeUtil.getDate(System.currentTimeMillis())
            // A missing stored value is read as time 0.
            val sharePrefsDate = PxDateTimeUtil.getDate(SharedPrefs.sharedInstance.getNoRanking(type)?.toLong() ?: 0L)
            //不是同一天
            val differToday = PxDateTimeUtil.compareDay(todayDate, sharePrefsDate)
            if (differToday) {
                SharedPrefs.sharedInstance.setNoRanking(type, "${System.currentTimeMillis()}")
            } else {
                canShow = false
            }
        }

        return canShow
    }

    fun selectPager(hotRankId: String?) {
        // An unknown or null id leaves the current page as it is.
        HotRes.getFromId(hotRankId)?.apply {
            view_pager2.currentItem = tabTitles.indexOf(nameStr)
        }
    }

    // Holds the latest rank data for each tab position, filled by updateRankCountView and read by
    // showRankCountView and getCurRankInfo.
    private val hotTypeWorkCountMap = HashMap<Int, ExcellentPersonRankInfoData>()

    fun updateRankCountView(position : Int, rankInfoData: ExcellentPersonRankInfoData) {
        // The data is always cached, but the bar is redrawn only when it belongs to the page on
        // screen; other pages use their cached data when selected.
        hotTypeWorkCountMap[position] = rankInfoData
        if (position == view_pager2.currentItem) {
            showRankCountView(position)
        }
    }

    private fun showRankCountView(position: Int) {
        // The ambassador page and signed-out users get no rank bar.
        if (position == 2 || TextUtils.isEmpty(User.getAccessToken())) {
            rank_count_view.isVisible = false
            return
        }
        val data = hotTypeWorkCountMap[position]
        // An empty list hides the bar. Null data or null myRankInfo leaves the bar's visibility as
        // it was.
        if (data?.list?.isEmpty() == true) {
            rank_count_view.isVisible = false
            return
        }
        val workSortInfo = data?.myRankInfo
        if (workSortInfo != null) {
            rank_count_view.apply {
                background = ContextCompat.getDrawable(requireContext(), R.color.pxBlue12)
                isVisible = true
                var normalStyle = false
                var tipStyle = false
                var hasPlace = false
                var noPlace = false
                // The case is chosen in order, for example with sortSize 50: no rankName gives the
                // once-a-day not-ranked style; rank 7 gives normalStyle; rank 35 gives tipStyle;
                // rank 80 gives hasPlace.
                when {
                    workSortInfo.rankName == null -> {
                        // A null stored value counts as false, and a false result hides the bar
                        // for this position for the rest of this fragment's life.
                        noPlace = if (todayCanVisibleMap.containsKey(position)) {
                            todayCanVisibleMap[position]
                        } else {
                            val canShowNoPlace = canShowNoPlace(position)
                            todayCanVisibleMap[position] = canShowNoPlace
                            canShowNoPlace
                        } == true
                        if (!noPlace) {
                            isVisible = false
                            return
                        }
                    }
                    workSortInfo.myRankSort <= 10 -> {
                        normalStyle = true
                    }
                    workSortInfo.myRankSort <= workSortInfo.sortSize -> {
                        tipStyle = true
                    }
                    else -> {
                        hasPlace = true
                    }
                }
                setWorkStyle(workSortInfo.myRankSort, position, normalStyle, tipStyle, hasPlace, noPlace)
                if (normalStyle || tipStyle) {
                    if (isVisibleToUser) {
                        showPopupWindow(requireContext(), rank_count_view, position)
                    }
                    // "f" plus the position is the tag FragmentStateAdapter gives its pages when
                    // item ids equal positions. The rank is 1-based while the list index is
                    // 0-based, so rank 7 becomes index 6.
                    val fragment = childFragmentManager.findFragmentByTag("f$position")
                    (fragment as? ExcellentPersonRankFragment)?.setMyPosition(workSortInfo.myRankSort - 1)
                }
                setRankClickListener {
                    //上榜才能点击
                    if (!noPlace && !hasPlace) {
                        rank_count_view.isVisible = false
                        val fragment = childFragmentManager.findFragmentByTag("f$position")
                        (fragment as? ExcellentPersonRankFragment)?.scrollToPosition(workSortInfo.myRankSort - 1)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                setShowSecretListener {
                    val res = HotRes.get(tabTitles[position])
                    val id: String = res?.id ?: ""
                    RankSecretDialogFragment.newInstance(RankSecretDialogFragment.makeArgs(id)).show(childFragmentManager, "RankSecretDialogFragment")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                setShareClickListener {
                    // The rank type comes from getRankType, which reads the current page rather
                    // than the position this bar was drawn for.
                    val rankUrl = "${RestManager.getBaseUrl()}/${User.getCurrentUserId()}"
                    ShareDialogActivity.newInstance(requireContext(),
                            ShareDialogActivity.makeArgsExcellentPersonRank(ShareExcellentPersonCardFragment.VALUE_RANK_TYPE,
                                    getRankType(),workSortInfo,rankUrl))
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    private fun setWarnTextStyle() {
        val oldWord = getString(R.string.upload_photo)
        val newWord = getString(R.string.photographer)
        // The text is rebuilt from the page's description, with the upload_photo word replaced by
        // the photographer word and a space and rank_secret appended.
        val text = StringBuilder(warn_text_view.text.toString().replace(oldWord, newWord))
                .append(" ")
                .append(getString(R.string.rank_secret))
        warn_text_view.text = text.toString()

        val mask1: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
        val mask2: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary_blue))
        val span = SpannableStringBuilder(warn_text_view.text.toString())
        // Everything except the last four characters is grey and the last four are blue, so the
        // blue part matches rank_secret only when that string is four characters long. The text
        // must be at least four characters long.
        span.setSpan(mask1, 0, warn_text_view.text.length - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(mask2, warn_text_view.text.length - 4, warn_text_view.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        warn_text_view.text = span

        val drawableRight: Drawable? = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_blue_info)
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set here to its
        // minimum size first.
        drawableRight?.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
        warn_text_view.setCompoundDrawables(null, null, drawableRight, null)

    }

    fun getCurRankInfo(): ExcellentPersonMyRankInfo? {
        // Returns null until updateRankCountView has supplied data for the current page.
        val data = hotTypeWorkCountMap[view_pager2.currentItem]
        return data?.myRankInfo
    }

    fun getRankType(): String {
        // Any position other than 0 or 1, including the ambassador page, gives the recommend
        // label.
        return when (view_pager2.currentItem) {
            0 -> {
                getString(R.string.year_rank)
            }
            1 -> {
                getString(R.string.half_year_rank)
            }
            else -> {
                getString(R.string.recommend_peope)
            }
        }
    }

    fun rankCountViewDoAnimate(isShow: Boolean) {
        rank_count_view.apply {
            // Only a visible view is animated, back to zero offset when shown, or shifted by the
            // toolbar height when hidden.
            if (visibility != View.VISIBLE) {
                return
            }
            val toolbarHeight = HidingToolbarScrollListener.getSharedInstance().getmToolbarHeight()
            // translationY sets an absolute target, so repeated hide or show calls do not add up
            // their offsets.
            ViewCompat.animate(rank_count_view)
                    .alpha(1f)
                    .setDuration(150)
                    .translationY(if (isShow) 0f else toolbarHeight.toFloat())
        }
    }

    private fun showPopupWindow(context: Context, target: View, position: Int) {
        val res = HotRes.get(tabTitles[position])
        // A true flag means the guide for that rank type was already shown, so the method returns.
        // A page without YEAR or HALF_YEAR counts as shown and never gets the popup.
        var isShow = when (res) {
            HotRes.YEAR -> {
                SharedPrefs.sharedInstance.showYearShare
            }
            HotRes.HALF_YEAR -> {
                SharedPrefs.sharedInstance.showHalfYearShare
            }
            else -> {
                true
            }
        }
        if (isShow) {
            return
        } else {
            val popupWindow = PopupWindow(context)
            popupWindow.apply {
                contentView = LayoutInflater.from(context).inflate(R.layout.popup_master_share_guide, null, false)
                isOutsideTouchable = true
                isFocusable = true
                setOnDismissListener {
                    setBackgroundAlpha(requireActivity(), 1.0f)
                }
            }
            // Gives the popup a transparent background.
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            // Anchors the guide 200 dp to the left and 367 dp above the bar's bottom edge, aligned
            // to its end.
            PopupWindowCompat.showAsDropDown(popupWindow, target, -(200.dp), -(367.dp), Gravity.END)
            // Dims the whole window while the guide is open; the dismiss listener restores full
            // opacity.
            setBackgroundAlpha(requireActivity(), 0.3f)
            when (res) {
                HotRes.YEAR -> {
                    // The flag is stored through SharedPrefs, so the guide for each rank type
                    // opens once, not once per fragment.
                    SharedPrefs.sharedInstance.showYearShare = true
                }
                HotRes.HALF_YEAR -> {
                    SharedPrefs.sharedInstance.showHalfYearShare = true
                }
                else -> {

                }
            }
        }
    }

    private fun setBackgroundAlpha(activity: Activity, alpha: Float) {
        // The changed attributes are set back on the window so that the new alpha takes effect.
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
    }

    companion object {
        private val CLASS_NAME = "MasterRankFragment"

        /**
         * 热门标签类型
         */
        private val KEY_HOT_TYPE = "$CLASS_NAME.KEY_HOT_TYPE"

        @JvmStatic
        fun newInstance(bundle: Bundle?): MasterRankFragment = MasterRankFragment().apply {
            arguments = bundle
        }

        @JvmStatic
        fun makeArgs(hotTypeId: String?) = Bundle().apply {
            putString(KEY_HOT_TYPE, hotTypeId)
        }
    }

}
