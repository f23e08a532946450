/*
 * Shows a ranking screen: four period ranking tabs and an ambassador tab in a ViewPager2 with
 * swiping turned off, plus a floating rank summary for the signed-in user. Tab changes go through
 * the consumer this class gives its base class, which updates the warning text, switches the page
 * and refreshes the summary. Child rank pages report their data through updateRankCountView, which
 * stores it per position in a map that showRankCountView, getRankType and getCurRankInfo read. An
 * RxBus bundle with operation "goToExcellentPersonRanking" selects the tab whose name matches the
 * given hot type.
 */
package com.velsavik.viewer.homefeed

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.sdk.models.people.ExcellentPersonMyRankInfo
import com.velsavik.sdk.models.people.ExcellentPersonRankInfoData
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.SharedPrefs
import com.velsavik.viewer.discover.AmbassadorFragment
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.sharesdk.ShareExcellentPersonCardFragment
import com.trello.rxlifecycle.android.FragmentEvent

class ExcellentPersonFragment : BaseRankFragment() {

    private val viewModel: ExcellentPersonTabViewModel by viewModels()
    
    /**
     * Keyed by ViewPager2 position and filled only by updateRankCountView; a missing key means
     * that tab's page has not reported data yet.
     */
    private val hotTypeWorkCountMap = HashMap<Int, ExcellentPersonRankInfoData>()

    /**
     * Order matters: positions 0–3 resolve to HotRes by their name through
     * HotRes.get(tabList[position]), and position 4, the ambassador entry, is matched by index in
     * createFragment and showRankCountView.
     */
    override fun initTabList(): MutableList<String> {
        return ArrayList<String>().apply {
            add(HotRes.WEEK.nameStr)
            add(HotRes.MONTH.nameStr)
            add(HotRes.HALF_YEAR.nameStr)
            add(HotRes.YEAR.nameStr)
            val ambassadorStr = resources.getString(R.string.ambassador)
            add(ambassadorStr)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayoutCompat>(R.id.duration_linear_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.warn_text_view).visibility = View.GONE
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            // With swiping off, the page changes only when the consumer sets currentItem.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(this@ExcellentPersonFragment) {

                override fun getItemCount(): Int {
                    return tabList.size
                }

                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        // Position 4 is the ambassador tab, which loads its list from the REST
                        // base URL plus the ambassadors path instead of a rank page.
                        4 -> {
                            AmbassadorFragment.newInstance(RestManager.getBaseUrl() + "/n/m/ambassadors")
                        }
                        tabList.size -> {
                            Fragment()
                        }
                        else -> {
                            // The HotRes id is looked up by tab name, so it is null if a tab name
                            // matches no HotRes.
                            ExcellentPersonRankFragment.newInstance(ExcellentPersonRankFragment.makeArgs(
                                    HotRes.get(tabList[position])?.id, position))
                        }
                    }
                }
            }
        }
        // The restore is posted so it runs after the current pass, which is after the tab-0
        // selection in onViewCreated. The saved index is turned into a header text view that is
        // clicked; for example, a saved 2 clicks month_text_view, and values outside 0–4 click
        // nothing.
        if (savedInstanceState != null) {
            requireView().findViewById<ViewPager2>(R.id.view_pager).post {
                val int = when (savedInstanceState.getInt(KEY_CURRENT_POSITION, 0)) {
                    0 -> requireView().findViewById<TextView>(R.id.new_text_view)
                    1 -> requireView().findViewById<TextView>(R.id.week_text_view)
                    2 -> requireView().findViewById<TextView>(R.id.month_text_view)
                    3 -> requireView().findViewById<TextView>(R.id.half_year_text_view)
                    4 -> requireView().findViewById<TextView>(R.id.the_year_text_view)
                    else -> null
                }
                int?.performClick()
            }
        }
        // Null values are skipped, so the dialog opens only for real entry data.
        viewModel.enterExcellentPersonRankingLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            IntoRankingDialog.newInstance(IntoRankingDialog.makeArgs(it))
                    .show(childFragmentManager, "IntoRankingDialog")
        }
        // The subscription ends at DESTROY_VIEW. The hot type is turned into a tab name, and
        // indexOf gives -1 when no tab has that name, for example an unknown id, in which case
        // nothing is selected.
        RxBus.getInstance().toObserverable(Bundle::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    if (RxBusUtil.isOperation(it, "goToExcellentPersonRanking")) {
                        it.getString("hotType")?.let { hotType ->
                            val index = tabList.indexOf(HotRes.getFromId(hotType)?.nameStr)
                            if (index == -1) {
                                return@subscribe
                            }
                            mockTabItemClick(index)
                        }
                    }
                }, {
                    ActionThrowable()
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selects tab 0 each time the view is created.
        mockTabItemClick(0)
    }

    /**
     * Each time the fragment becomes visible, the entry info is fetched again, and the observer in
     * initView may then show IntoRankingDialog.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            viewModel.getUserEnterRankInfo()
        }
    }

    /**
     * Receives the tab index. The ambassador name resolves to no HotRes, so the warning line is
     * hidden on that tab; on the others it shows the period description and is then restyled.
     */
    override fun getConsumer() = Consumer<Int> {
        val hotRes = HotRes.get(tabList[it])
        requireView().findViewById<TextView>(R.id.warn_text_view).text = hotRes?.description
        requireView().findViewById<TextView>(R.id.warn_text_view).isVisible = hotRes != null
        if (hotRes != null) {
            setWarnTextStyle()
        }
        requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = it
        showRankCountView(it)
    }

    /**
     * Data is stored even for pages that are off screen, so switching to them later shows it right
     * away; the view is only redrawn when the position is the current page.
     */
    fun updateRankCountView(position: Int, excellentPersonRankInfoData: ExcellentPersonRankInfoData) {
        hotTypeWorkCountMap[position] = excellentPersonRankInfoData
        if (position == requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem) {
            showRankCountView(position)
        }
    }

    /**
     * Hidden on the ambassador tab, when the access token is empty, or when the page's list is
     * empty. Otherwise the rank chooses the style: a null rankName means no place; myRankSort 7
     * gives isWeek; with sortSize 100, a sort of 57 gives isHundredPlus and 150 gives isHasPlace.
     */
    private fun showRankCountView(position: Int) {
        if (position == 4 || TextUtils.isEmpty(User.getAccessToken())
                || hotTypeWorkCountMap[position]?.list?.isEmpty() == true
        ) {
            requireView().findViewById<RankCountView>(R.id.rank_count_view).visibility = View.GONE
        } else {
            // No rank data yet: leave the view as it is
            val myRankInfo: ExcellentPersonMyRankInfo = hotTypeWorkCountMap[position]?.myRankInfo ?: return
            requireView().findViewById<RankCountView>(R.id.rank_count_view).apply {
                background = ContextCompat.getDrawable(requireContext(), R.color.pxBlue12)
                visibility = View.VISIBLE
                var isWeek = false
                var isHundredPlus = false
                var isHasPlace = false
                var isNoPlace = false
                // When the no-place notice is not allowed, the view is hidden and no listeners are
                // attached.
                if (myRankInfo.rankName == null) {
                    if (canShowNoPlace(position)) {
                        isNoPlace = true
                    } else {
                        this.visibility = View.GONE
                        return
                    }
                } else if (myRankInfo.myRankSort <= 10) {
                    isWeek = true
                } else if (myRankInfo.myRankSort <= myRankInfo.sortSize) {
                    isHundredPlus = true
                } else {
                    isHasPlace = true
                }
                setWorkStyle(myRankInfo.myRankSort, position, isWeek, isHundredPlus, isHasPlace, isNoPlace)
                initRankViewPosition()
                // Only the isWeek and isHundredPlus styles react. "f$position" is the tag
                // FragmentStateAdapter gives a page under default item ids, and the sort is
                // one-based, so rank 7 scrolls to index 6.
                setRankClickListener {
                    if (!isNoPlace && !isHasPlace) {
                        this.visibility = View.GONE
                        (childFragmentManager.findFragmentByTag("f$position") as? ExcellentPersonRankFragment)?.scrollToPosition(
                                myRankInfo.myRankSort - 1)
                    }
                }
                setShowSecretListener {
                    // Falls back to an empty id when the tab name matches no HotRes.
                    RankSecretDialogFragment.newInstance(RankSecretDialogFragment.makeArgs(HotRes.get(tabList[position])?.id
                            ?: "")).show(childFragmentManager, "RankSecretDialogFragment")
                }
                setShareClickListener {
                    // The invite link is the REST base URL followed by the current user id.
                    val inviteUrl = RestManager.getBaseUrl() + "/" + User.getCurrentUserId()
                    ShareDialogActivity.newInstance(requireContext(),
                          ShareDialogActivity.makeArgsExcellentPersonRank(ShareExcellentPersonCardFragment.VALUE_RANK_TYPE,
                                  this@ExcellentPersonFragment.getRankType(), myRankInfo, inviteUrl))
                }
            }
        }
    }

    /**
     * Positions 0–2 use their own stored slot, and every other position shares slot 3.
     */
    private fun canShowNoPlace(position: Int): Boolean {
        return when (position) {
            0 -> canShowNoPlaceByType(0)
            1 -> canShowNoPlaceByType(1)
            2 -> canShowNoPlaceByType(2)
            else -> canShowNoPlaceByType(3)
        }
    }

    /**
     * The first call stores the current time in milliseconds and returns true. Later calls turn
     * the stored value, or 0 when it is null, and the current time into dates. When
     * PxDateTimeUtil.compareDay returns true for them, the time is stored again and true is
     * returned; otherwise the stored value stays and false is returned.
     */
    private fun canShowNoPlaceByType(int: Int): Boolean {
        if (TextUtils.isEmpty(SharedPrefs.sharedInstance.getNoRanking(int))) {
            SharedPrefs.sharedInstance.setNoRanking(int, System.currentTimeMillis().toString())
            return true
        } else {
            val time = PxDateTimeUtil.getDate(System.currentTimeMillis())
            val lastTime = PxDateTimeUtil.getDate(SharedPrefs.sharedInstance.getNoRanking(int)?.toLong()
                    ?: 0L)
            if (PxDateTimeUtil.compareDay(time, lastTime)) {
                SharedPrefs.sharedInstance.setNoRanking(int, System.currentTimeMillis().toString())
                return true
            }
        }
        return false
    }

    /**
     * Keeps the floating view in line with the shared toolbar state: no offset while the toolbar
     * is shown, and moved down by the toolbar height while it is hidden.
     */
    fun initRankViewPosition() {
        if (HidingToolbarScrollListener.getSharedInstance().isToolbarShow) {
            requireView().findViewById<RankCountView>(R.id.rank_count_view).translationY = 0f
        } else {
            requireView().findViewById<RankCountView>(R.id.rank_count_view).translationY = HidingToolbarScrollListener.getSharedInstance().getmToolbarHeight().toFloat()
        }
    }

    /**
     * Replaces the upload_photo text with photographer, then appends a space and rank_secret. All
     * but the last four characters are grey and the last four are accent blue; for a 30-character
     * text that is grey for 0–26 and blue for 26–30.
     */
    private fun setWarnTextStyle() {
        val uploadPhoto = getString(R.string.upload_photo)
        val photographer = getString(R.string.photographer)
        requireView().findViewById<TextView>(R.id.warn_text_view).text =
                StringBuilder(requireView().findViewById<TextView>(R.id.warn_text_view).text.toString().replace(uploadPhoto, photographer)).append(" ")
                        .append(getString(R.string.rank_secret))
        val secondGreyText = android.text.style.ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
        val accentText = android.text.style.ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary_blue))
        val builder = android.text.SpannableStringBuilder(requireView().findViewById<TextView>(R.id.warn_text_view).text.toString())
        builder.setSpan(secondGreyText, 0, requireView().findViewById<TextView>(R.id.warn_text_view).text.length - 4, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(accentText, requireView().findViewById<TextView>(R.id.warn_text_view).text.length - 4, requireView().findViewById<TextView>(R.id.warn_text_view).text.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.warn_text_view).text = builder
        // setCompoundDrawables needs bounds already set, so the icon gets its minimum size and is
        // placed at the end of the text.
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_blue_info)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        requireView().findViewById<TextView>(R.id.warn_text_view).setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Reads the current pager item, so position 4 and any higher value fall through to the
     * recommend label.
     */
    fun getRankType(): String {
        return when (requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem) {
            0 -> getString(R.string.week_rank)
            1 -> getString(R.string.month_rank)
            2 -> getString(R.string.half_year_rank)
            3 -> getString(R.string.year_rank)
            else -> getString(R.string.recommend_peope)
        }
    }

    /**
     * Returns null when the current tab has no stored data yet.
     */
    fun getCurRankInfo() : ExcellentPersonMyRankInfo?{
        val info = hotTypeWorkCountMap[requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem]
        return info?.myRankInfo
    }

    companion object {
        /**
         * JvmStatic lets Java callers use newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance() =
                ExcellentPersonFragment()
    }
}
