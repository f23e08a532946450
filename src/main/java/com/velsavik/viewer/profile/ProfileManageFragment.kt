/*
 * Shows the signed-in user's profile management screen: avatar, nickname, follower counts, worn
 * medals, an auto-scrolling advertisement carousel and a grid of shortcuts to other screens. The
 * user id from the arguments creates the ViewModel, whose two LiveData streams feed bindUser and
 * the carousel adapter. The auto-scroll runnable is posted on the app-wide handler and removed in
 * onDestroyView. An RxBus subscription, alive until the view is destroyed, redraws the medal row
 * from the last bound UserInfo.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.app.mobile.App
import com.ixnoto.viewer.contestv3.ContestV3DiscoverListFragment
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.users.SettingsFragment
import com.ixnoto.viewer.tribe.TribePersonFragment
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.app.ui.iconpageindicator.PxIconPageIndicator
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.ApiType
import com.velsavik.core.rest.Credentials
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.kotlinextend.trimEllipsis
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.ActivityUtils
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.velsavik.viewer.mark.MarkMineFragment
import com.velsavik.viewer.medal.view.WornMedalView
import com.velsavik.viewer.shared.graphic.GraphicListFragment
import com.velsavik.viewer.wallet.WalletBalanceFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle.android.FragmentEvent

import java.net.URLEncoder

import rx.functions.Action1

class ProfileManageFragment : BaseFragment() {

    /**
     * Argument keys are built here, so callers should create instances with
     * newInstance(makeArgs(userId)).
     */
    companion object {
        private val CLASS_NAME = ProfileManageFragment::class.java.name
        /**
         * Prefixing the key with the class name keeps it from clashing with other extras in a
         * shared Bundle.
         */
        private val KEY_USER_ID = "${CLASS_NAME}.KEY_USER_ID"

        @JvmStatic
        fun newInstance(args: Bundle): ProfileManageFragment {
            val fragment = ProfileManageFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(userId: String): Bundle {
            val args = Bundle().apply {
                putString(KEY_USER_ID, userId)
            }
            return args
        }
    }

    /**
     * Assigned only in onCreateView when KEY_USER_ID is present; without that argument, any later
     * access throws because the property was never initialized.
     */
    private lateinit var viewModel: ProfileManageViewModel
    private lateinit var advertisePagerAdapter: AdvertisePagerAdapter

    /**
     * The factory passes the user id into the ViewModel, and ViewModelProviders returns the same
     * instance to this fragment while its scope lives, so reloads are not repeated on recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.getString(KEY_USER_ID)?.also {
            val factory = ProfileManageViewModelFactory(it)
            viewModel = ViewModelProviders.of(this, factory).get(ProfileManageViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_profile_manage, container, false)
    }

    /**
     * Wires the click targets, the carousel with its indicator, and both LiveData observers;
     * everything here runs after inflation, so requireView() is safe to call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString(KEY_USER_ID)?.also {
            initListeners(it)
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        advertisePagerAdapter = AdvertisePagerAdapter()
        requireView().findViewById<ViewPager>(R.id.advertise_view_pager).also {
            it.adapter = advertisePagerAdapter
            // Keeps three pages on each side of the current one built, so nearby advertisement
            // pages are not rebuilt during auto-scroll.
            it.offscreenPageLimit = 3
            it.addOnPageChangeListener(
                    object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        // Maps a pager position onto at most three indicator dots. With 5 ads,
                        // position 7 gives 7 % 5 = 2 and position 8 gives 3, capped to 2; with 2
                        // ads, position 5 gives 1. Before data arrives the size is 0, so the raw
                        // position is used to avoid dividing by zero.
                        override fun onPageSelected(position: Int) {
                            val size = viewModel.advertiseItems.value?.data?.size ?: 0
                            requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator).currentItem = if (size == 0) position else minOf(position % size, 2)
                        }
                    }
            )
        }
        // Every dot uses the same selector drawable; only the count changes with the data.
        requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator).setIconResListener(object : PxIconPageIndicator.IconResListener {
            override fun getIconResId(index: Int): Int {
                return R.drawable.bg_carousel_indicator_selector_blue
            }

            // Matches the cap in onPageSelected: 5 ads give 3 dots, 2 ads give 2, none gives 0.
            override fun getCount(): Int {
                val size = viewModel.advertiseItems.value?.data?.size ?: 0
                return if (size > 3) 3 else size
            }

        })
        // Only a SUCCESS result with data updates the header; loading and error states leave the
        // last bound values on screen.
        viewModel.userInfoLiveData.observe(this, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                it.data?.also {
                    bindUser(it)
                }

            }
        })
        // On success, the pager is hidden when the list is empty and the indicator is hidden for a
        // single item. The indicator is reset after the adapter is rebound, so its dot count is
        // computed again from the new list.
        viewModel.advertiseItems.observe(this, Observer {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    it.data?.also {
                        requireView().findViewById<ViewPager>(R.id.advertise_view_pager).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                        requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator).visibility = if (it.size > 1) View.VISIBLE else View.GONE
                        advertisePagerAdapter.bind(it)
                        requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator).reset()
                        // Starts at a large fixed index, far from 0, so both swipe directions are
                        // available; onPageSelected folds the index back through the modulo.
                        if (it.isNotEmpty()) requireView().findViewById<ViewPager>(R.id.advertise_view_pager).setCurrentItem(1073741823)
                        // Starts auto-scroll three seconds after the list arrives;
                        // advertiseRunnable reposts itself from then on.
                        App.getInstance().handler.postDelayed(advertiseRunnable, 3000)
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Each shortcut opens its screen, then logs an event name and reports the click to the
     * analytics helper. Only the settings entry uses the userId parameter; the others read the
     * current user id directly.
     */
    private fun initListeners(userId: String) {
        requireView().findViewById<TextView>(R.id.tv_like).setOnClickListener {
            FragmentStackActivity.startInstance(context, ProfileV4LikedListFragment::class.java, Bundle())
            PxLogUtil.addAliLog("v4-profilemyself-management-like")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_tribe).setOnClickListener {
            FragmentStackActivity.startInstance(context, TribePersonFragment::class.java,
                    TribePersonFragment.makeArgs(User.getCurrentUserId()))
            PxLogUtil.addAliLog("v4-profilemyself-management-tribal")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_contest).setOnClickListener {
            HeadlessFragmentStackActivity.startInstance(context, ContestV3DiscoverListFragment::class.java,
                    ContestV3DiscoverListFragment.makeArgs(ContestV3DiscoverListFragment.KEY_CATEGORY_FOLLOW_ACTIVITY, ""))
            PxLogUtil.addAliLog("v4-profilemyself-management-quest")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_topic).setOnClickListener {
            FragmentStackActivity.startInstance(context, ProfileWorksTopicListFragment::class.java,
                    ProfileWorksTopicListFragment.makeArgs(User.getCurrentUserId()))
            PxLogUtil.addAliLog("v4-profilemyself-management-topic")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Delegates to the creator-studio image's listener, so both views open the same
        // contributor web page.
        requireView().findViewById<TextView>(R.id.tv_sale).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_creatorstudio).performClick()
            PxLogUtil.addAliLog("v4-profilemyself-management-lecensing")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Reads the latest loaded profile at click time; if nothing has loaded yet, markUser falls
        // back to false.
        requireView().findViewById<TextView>(R.id.tv_mark).setOnClickListener {
            var markUser = false
            viewModel.userInfoLiveData.value?.also {
                markUser = it.data?.isMarkUser ?: false
            }
            HeadlessFragmentStackActivity.startInstance(context, MarkMineFragment::class.java,
                    MarkMineFragment.makeArgs(markUser, 0))
            PxLogUtil.addAliLog("v4-profilemyself-management-comment-pay")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_wallet).setOnClickListener {
            HeadlessFragmentStackActivity.startInstance(context, WalletBalanceFragment::class.java, Bundle())
            PxLogUtil.addAliLog("v4-profilemyself-management-wallet")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_draft).setOnClickListener {
            FragmentStackActivity.startInstance(context, GraphicListFragment::class.java,
                    GraphicListFragment.makeArgs(GraphicListFragment.VALUE_CATEGORY_DRAFT, User.getCurrentUserId()))
            PxLogUtil.addAliLog("v4-profilemyself-management-draft")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_edit_profile).setOnClickListener {
            HeadlessFragmentStackActivity.startInstance(context, EditProfileFragment::class.java, Bundle())
            PxLogUtil.addAliLog("v4-profilemyself-management-edit-data")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_service).setOnClickListener {
            ActivityUtils.openCustomerServiceActivity(requireActivity())
            PxLogUtil.addAliLog("v4-profilemyself-management-customer-service")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_settings).setOnClickListener {
            HeadlessFragmentStackActivity.startInstance(context, SettingsFragment::class.java, SettingsFragment.makeArgs(userId))
            PxLogUtil.addAliLog("v4-profilemyself-management-set")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The redirect target depends on whether the API type is production. The target is
        // URL-encoded because it is nested as a query value inside the contributor redirect link,
        // which also carries the access token.
        requireView().findViewById<ImageView>(R.id.iv_creatorstudio).setOnClickListener {
            val url = if (Credentials.getUseApiType() == ApiType.PRODUCTION) {
                "https://portal.example/api/index"
            } else {
                "https://portal-test.example/api/index"
            }
            val contributorApi: String = StringBuilder(Credentials.pxUrl()).append("/contributor/redirect")
                    .append("?access_token=").append(User.getAccessToken())
                    .append("&redirectUrl=").append(URLEncoder.encode(url)).toString()
            WebViewActivity.startWebViewActivity(context, contributorApi)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Listens for bundles posted on the app bus; bindUntilEvent ends the subscription at
        // DESTROY_VIEW, so requireView() inside the handler has a view to work with.
        val observable = RxBus.getInstance().toObserverable(Bundle::class.java)
        observable.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(Action1 { bundle: Bundle ->
            if (RxBusUtil.isOperation(bundle, "wearMedal")) {
                // Only "wearMedal" operations are handled. The medals replace those on the cached
                // userInfo; if no profile has been bound yet, the event is dropped.
                val medals = bundle.getSerializable("wornMedals") as MutableList<Medal>
                userInfo?.also {
                    it.setWearMedals(medals)
                    requireView().findViewById<WornMedalView>(R.id.worn_medal_view).bind(it)
                }
            }
        }, ActionThrowable())
    }

    /**
     * Set only by bindUser. The RxBus handler uses it to redraw medals without waiting for a new
     * network result.
     */
    private var userInfo: UserInfo? = null
    private fun bindUser(userInfo: UserInfo) {
        this.userInfo = userInfo
        requireView().findViewById<AvatarImageView>(R.id.iv_avatar).bind(userInfo.avatar)
        AvatarUtil.setSignPeople(userInfo.gicCreativeId, userInfo.gicEditorialId,
                requireView().findViewById<ImageView>(R.id.iv_badge))
        // The nickname is HTML-unescaped first and then passed through trimEllipsis with a limit
        // of 10, so the header shows readable text at a bounded length.
        requireView().findViewById<TextView>(R.id.tv_nickname).text = HtmlUtil.unescapeHtml(userInfo.nickName).trimEllipsis(10)
        requireView().findViewById<TextView>(R.id.tv_fans_count).text = userInfo.userFollowedCount.toString()
        requireView().findViewById<TextView>(R.id.tv_follow_count).text = userInfo.userFolloweeCount.toString()
        requireView().findViewById<WornMedalView>(R.id.worn_medal_view).bind(userInfo)
    }

    /**
     * Moves the pager one page forward, then posts itself again after three seconds, so it keeps
     * running until the callbacks are removed.
     */
    private val advertiseRunnable = object : Runnable {
        override fun run() {
            requireView().findViewById<ViewPager>(R.id.advertise_view_pager).also {
                it.currentItem = it.currentItem + 1
            }
            App.getInstance().handler.postDelayed(this, 3000)
        }
    }

    /**
     * Removes pending carousel steps before the view goes away; otherwise the runnable would call
     * requireView() on a fragment that has no view.
     */
    override fun onDestroyView() {
        App.getInstance().handler.removeCallbacks(advertiseRunnable)
        super.onDestroyView()
    }

}
