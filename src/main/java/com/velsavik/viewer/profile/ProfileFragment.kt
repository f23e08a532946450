/*
 * Shows a user's profile screen: a header, a collapsing app bar with a compact top bar, and a
 * tabbed pager whose tabs and page fragments are built from the user info that ProfileViewModel
 * loads. The view model's userInfoLiveData drives the screen: each successful load rebinds the
 * header and top avatar, then rebuilds the tabs through setupViewPager, isTabNeedShow and
 * getFragment in that order, because getFragment walks the tabSort list that setupViewPager fills.
 * Reloads come from pull-to-refresh, RxBus refresh operations, returning screens and visibility
 * changes, and all of them end in loadUserInfo. onOffsetChanged maps the app bar's scroll offset
 * to the top bar's visibility, the status-bar font colour and the background alpha, and it is
 * registered only between onResume and onPause.
 */
package com.velsavik.viewer.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.photos.GalleryPhotosFragment
import com.ixnoto.viewer.shared.users.UserDetailsFragment
import com.ixnoto.viewer.shared.users.UserListFragment
import com.velsavik.core.app.adapter.PxFragmentPagerAdapter
import com.velsavik.core.app.base.LazyFragment
import com.velsavik.core.app.base.PxImmersionBar
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.view.PxHackyViewPager
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.kotlinextend.gone
import com.velsavik.sdk.kotlinextend.visible
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.report.ListPopupItem
import com.velsavik.sdk.models.user.TabSort
import com.velsavik.sdk.models.user.TabType
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.discover.DiscoverRankListFragment
import com.velsavik.viewer.gallery.SetListFragment
import com.velsavik.viewer.profile.view.ProfileV4HeaderView
import com.velsavik.viewer.shared.graphic.GraphicListFragment
import com.velsavik.viewer.shared.photos.PhotosFragment
import com.velsavik.viewer.shared.report.CommonListPopupWindow
import com.velsavik.viewer.usercenter.ContentManagementDialogFragment
import com.velsavik.viewer.usercenter.SettingContentFlowDialogFragment
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle.android.FragmentEvent

/**
 * Profile screen fragment; it listens to its own app bar's offset so the compact top bar can fade
 * in as the header collapses.
 */
class ProfileFragment : LazyFragment(), AppBarLayout.OnOffsetChangedListener {

    private var avatarNotSetYet = false
    private var coverNotSetYet = false
    /**
     * Header view created in onViewCreated; it is null until then, so observers and listeners
     * reach it through safe calls.
     */
    private var headerView: ProfileV4HeaderView? = null
    /**
     * Last dark-font value pushed to the status bar; setStatusBarDarkFont compares against it to
     * skip repeated calls.
     */
    private var isDarkFont = false
    /**
     * True while the header is scrolled past displayY; updateTopFollow shows the compact follow
     * button only then.
     */
    private var isDisplay = false
    /**
     * Read from the arguments; when true, pull-to-refresh reloads the profile of whoever is logged
     * in instead of the argument's user id.
     */
    private var lazyLoad = false
    /**
     * Index of the tab to select after the pager is rebuilt; setupViewPager resets it to 0 and
     * getFragment sets it when a tab's key equals tabKey.
     */
    private var curTabIndex = 0
    /**
     * Created on the first setupViewPager call and updated in place on later calls.
     */
    internal var viewPagerAdapter: PxFragmentPagerAdapter? = null
    /**
     * Profile owner's id; onCreateView fills it from the arguments, and refreshes or visibility
     * changes may replace it with the logged-in user's id.
     */
    private var userId = ""
    /**
     * Page fragments in tab order; getFragment clears and refills it, so its size matches tabSort.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Tabs that passed isTabNeedShow, in the order the user info lists them; an index into this
     * list is also a pager position.
     */
    internal val tabSort: MutableList<TabSort> = ArrayList()
    /**
     * Optional key of the tab to open first, supplied by makeArgs(userId, tabKey).
     */
    private var tabKey: String? = null
    private var viewModel: ProfileViewModel? = null
    private var state = CollapsingToolbarLayoutState.EXPANDED
    /**
     * Scroll distance in pixels after which the compact top bar appears.
     */
    private val visibleY = MeasUtils.dpToPx(100f)
    /**
     * Scroll distance at which the top bar becomes fully opaque: two thirds of the screen width,
     * e.g. 720 px on a 1080 px wide screen.
     */
    private val displayY = Resources.getSystem().displayMetrics.widthPixels * 2 / 3

    /**
     * Clears the host activity's immersive style when the host is a HeadlessFragmentStackActivity;
     * other hosts are left alone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? HeadlessFragmentStackActivity)?.clearImmersiveStyle()
    }

    /**
     * Pushes the current dark-font flag and sizes both status-bar spacer views to the status bar
     * height; the toolbar gets that height plus the tab bar height, so its content sits below the
     * status bar.
     */
    override fun initImmersionBar() {
        PxImmersionBar.setStatusBarDarkFont(this, isDarkFont)
        val barHeight = ImmersionBar.getStatusBarHeight(this)
        requireView().findViewById<View>(R.id.status_bar_view).layoutParams.height = barHeight
        requireView().findViewById<View>(R.id.upper_status_bar_view).layoutParams.height = barHeight
        requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams.height = barHeight + resources.getDimensionPixelSize(
            R.dimen.tabbar_height
        )
        // Requests a new layout so the changed height is applied.
        requireView().findViewById<View>(R.id.status_bar_view).requestLayout()
    }

    /**
     * Reads the arguments before inflating, so userId, lazyLoad and tabKey are set before
     * onViewCreated installs the listeners that use them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.let {
            userId = it.getString(KEY_USER_ID, "")
            lazyLoad = it.getBoolean(KEY_LAZY_LOAD, false)
            tabKey = it.getString(KEY_TAB_KEY)
            // Without lazy loading, the fragment is marked visible at once instead of waiting for
            // a visibility hint.
            if (!lazyLoad) {
                isVisibleToUser = true
            }
        }
        // The factory receives the user id argument directly; a missing argument becomes an empty
        // id.
        viewModel =
            ViewModelProviders.of(this, ProfileViewModelFactory(arguments?.getString(KEY_USER_ID) ?: ""))
                .get(ProfileViewModel::class.java)
        return inflater.inflate(R.layout.fragment_profile_v4, container, false)
    }

    /**
     * Empty state given to the PhotosFragment that getFragment builds for another user's works
     * tab.
     */
    private val otherPhotosEmptyState: EmptyStateView.EmptyState =
        EmptyStateView.EmptyState.builder()
            .iconResId(R.mipmap.ic_profile_empty)
            .messageResId(
                if (User.is500pxUser(userId)) R.string.com_photo_importing_in_queue else R.string.no_photo_uploaded_yet
            ).build()

    /**
     * Empty state for the owner's own works tab; its button opens the upload flow only when the
     * host is MainActivity.
     */
    private val mySelfPhotosEmptyState: EmptyStateView.EmptyState =
        EmptyStateView.EmptyState.builder()
            .iconResId(R.mipmap.ic_profile_works_empty)
            .titleResId(R.string.let_us_start_uploading)
            .messageResId(R.string.profile_upload_guide, Gravity.START)
            .buttonTextResId(R.string.to_upload)
            .buttonClickListener {
                (activity as? MainActivity)?.selectWorksToUpload()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            .build()

    /**
     * Builds the header with profileHeaderViewListener, places it in its container, and then wires
     * all listeners and observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerView = ProfileV4HeaderView(requireContext(), profileHeaderViewListener)
        requireView().findViewById<FrameLayout>(R.id.fl_header_container).addView(headerView)
        initListeners()
        // The top more button is hidden on the user's own profile and when no user id was given,
        // because otherMoreClick acts on another user.
        requireView().findViewById<ImageView>(R.id.iv_top_more).visibility =
            if (User.isCurrentUserId(userId) || TextUtils.isEmpty(userId)) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Wires clicks, scroll dispatch, LiveData observers, pull-to-refresh and the RxBus
     * subscription; onViewCreated calls it once per view.
     */
    private fun initListeners() {
        // Inside MainActivity this button scrolls everything back to the top; in any other host it
        // acts as back.
        requireView().findViewById<ImageView>(R.id.iv_back_top).setOnClickListener {
            if (activity is MainActivity) {
                // The app bar is expanded first, then each page that supports it is scrolled, and
                // finally the shared toolbar listener is reset, so the header, lists and toolbar
                // end up in step.
                requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
                    .setExpanded(true, true)
                mFragments.forEach {
                    if (it is ScrollableToTop) it.scrollToTop()
                    if (it is ProfileWorksFragment) {
                        it.scrollToTop()
                    }
                }
                HidingToolbarScrollListener.getSharedInstance().resetPosition()
            } else {
                activity?.onBackPressed()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<ImageView>(R.id.iv_sort).setOnClickListener {
            // Opens the photo-order screen for a result; a RESULT_OK return under
            // REQUEST_CODE_ORDER reloads the profile in onActivityResult.
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_ORDER,
                PhotoV2OrderFragment::class.java,
                PhotoV2OrderFragment.makeArgs(PhotoV2OrderFragment.KEY_PROFILE_PUBLIC_PHOTOS, viewModel?.userId, true)
            )
            PxLogUtil.addAliLog("v4-profilemyself-set-image-order")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<ImageView>(R.id.iv_top_more).setOnClickListener {
            otherMoreClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_top_follow).setOnClickListener {
            // The compact follow button follows directly, without the blacklist and unfollow
            // handling of onFollowClick; updateTopFollow shows it only while the user is not yet
            // followed.
            viewModel?.followUser(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 拦截点击, 避免穿透到下面的视图
        requireView().findViewById<RelativeLayout>(R.id.rl_top).setClickable(true)
        // Clicks on the status-bar spacer are consumed in the same way as those on rl_top.
        requireView().findViewById<View>(R.id.upper_status_bar_view).setClickable(true)
        // Feeds this fragment's app bar scroll events to the shared hiding-toolbar listener.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance())
        observeAndDispatchScrollEvents(requireView().findViewById<AppBarLayout>(R.id.app_bar_layout))
        requireView().findViewById<TextView>(R.id.text_view_profile_settings).setOnClickListener {
            profileHeaderViewListener.onOnManageCenterClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // On success, each load rebinds the top follow button, the header and the top avatar and
        // rebuilds the tabs; on error, the message is shown only when it is a non-blank string.
        viewModel?.userInfoLiveData?.observe(
            viewLifecycleOwner,
            { resource ->
                when (resource.status) {
                    ApiResponse.Status.SUCCESS -> {
                        resource.data?.let {
                            updateTopFollow()
                            headerView?.apply {
                                bind(it)
                            }
                            requireView().findViewById<AvatarImageView>(R.id.iv_avatar_top)
                                .bind(it.avatar)
                            // Tabs and pages are rebuilt from the fresh user info on every
                            // success, so tab visibility follows the latest counts.
                            setupViewPager(it)
                        }
                    }
                    ApiResponse.Status.ERROR -> {
                        resource.errorData?.let {
                            if (it is String && it.isNotBlank()) {
                                ToastUtil.toast(it)
                            }
                        }
                    }
                    else -> {
                    }
                }
                // Runs for every status, so the refresh spinner stops whether the load succeeded,
                // failed or reported anything else.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing =
                    false
            })
        // Tribes are bound only on success; other statuses leave the header as it was.
        viewModel?.tribeLiveData?.observe(this){
            if (it.status==ApiResponse.Status.SUCCESS){
                headerView?.bindTribes(it.data)
            }
        }
        viewModel?.blackListLiveData?.observe(this){
            if (it.status==ApiResponse.Status.SUCCESS){
                // A null result counts as not blacklisted; the follow control is then rebound from
                // the already loaded user info so it reflects the new blacklist flag.
                headerView?.blackListed = it.data?:false
                viewModel?.userInfoLiveData?.value?.data?.let { userInfo ->
                    headerView?.bindFollow(userInfo)
                }
            }
        }
        viewModel?.newUserTaskLiveData?.observe(this) { statuses ->
            headerView?.bindNewUserTask(statuses)
        }
        // Pull-to-refresh reloads the profile and, on the user's own profile, also the new-user
        // task status.
        OnRefreshObservable.create(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout))
            .subscribe {
                // In lazy mode the profile follows the logged-in user, so the id is read again on
                // every refresh and pushed into the view model before loading.
                if (lazyLoad) {
                    userId = User.getCurrentUserId()
                    viewModel?.userId = userId
                }
                viewModel?.loadUserInfo()
                if (User.isCurrentUserId(userId)) {
                    viewModel?.getNewUserTaskStatus()
                }
            }
        // Listens for Bundle events until the view is destroyed; each bundle is checked against
        // several operation names, and one bundle can trigger more than one branch.
        RxBus.getInstance().toObserverable(Bundle::class.java)
            .compose(bindUntilEvent<Bundle>(FragmentEvent.DESTROY_VIEW)).subscribe({
            // A report request opens the window only when it names this profile's user id.
            if (RxBusUtil.isOperation(it, "reportUser")) {
                it.getString("profileUserId")?.let { userId ->
                    if (!TextUtils.isEmpty(userId) && userId == this.userId) {
                        showReportWindow()
                    }
                }
            }

            if (RxBusUtil.isOperation(it, "wearMedal")) {
                // Medal changes update the header only on the user's own profile.
                val medals = it.getSerializable("wornMedals") as MutableList<Medal>
                if (User.isCurrentUserId(userId)) {
                    headerView?.bind(medals)
                }
            }

            // Any of these four operations reloads the profile through loadData.
            if (RxBusUtil.isOperation(it, "refreshProfile") || RxBusUtil.isOperation(
                    it,
                    "refreshProfileTribe"
                )
                || RxBusUtil.isOperation(it, "refreshProfileGraphic") || RxBusUtil.isOperation(it, "editFinish")
            ) {
                loadData()
            }
        }, ActionThrowable())
    }

    /**
     * Opens the content-flow settings dialog for the shown user; it does nothing while logged out
     * or before the user info has loaded.
     */
    private fun otherMoreClick() {
        if (User.isLoginApp()) {
            viewModel?.userInfoLiveData?.value?.data?.let {
                SettingContentFlowDialogFragment.newInstance(
                    SettingContentFlowDialogFragment.makeArgs(it)
                )
                    .show(requireActivity().supportFragmentManager, "SettingContentFlowDialogFragment")
            }

        }
    }

    /**
     * LazyFragment's load hook; the RxBus refresh operations also reload through this single path.
     */
    override fun loadData() {
        viewModel?.loadUserInfo()
    }

    /**
     * Opens a report popup for userId and appends the manage item from getListPopupItem when the
     * current user has admin roles; otherwise the popup's own userReportListItems are shown
     * unchanged.
     */
    private fun showReportWindow() {
        CommonListPopupWindow(requireActivity(), null, ArrayList(), null, userId).apply {
            inputMethodMode = 17
            getListPopupItem(this@apply)?.apply {
                userReportListItems.add(this)
            }
            // The adapter's list is reassigned to userReportListItems and refreshed, so the added
            // item appears before show().
            mAdapter.mList = userReportListItems
            mAdapter.notifyDataSetChanged()
            show()
        }
    }

    /**
     * Builds a manage entry whose children depend on the current user's roles; it returns null
     * when there is no current user or role set, or when the user has neither the delete-picture
     * nor the recommend-works role.
     */
    private fun getListPopupItem(popupWindow: PopupWindow): ListPopupItem? {

        if (User.getCurrentUserInfo() == null || User.getCurrentUserInfo().userRoleIds == null) {
            return null
        }
        var userRoles = User.getCurrentUserInfo().userRoleIds
        if (!userRoles.isDeletepictureadmin && !userRoles.isRecommendworksadmin) {
            return null
        }
        // The parent item is created even when none of the child roles below applies, and in that
        // case its childList is empty.
        var managerItem = ListPopupItem()
        managerItem.text = context?.resources?.getString(R.string.manage)
        managerItem.colorId = R.color.pxRed
        val list: MutableList<ListPopupItem?> = ArrayList()

        // Block-user child: it dismisses the popup and asks for confirmation, and only the confirm
        // button calls blockUser.
        if (userRoles.isDeleteusersadmin) {
            var item = ListPopupItem()
            item.text = context?.resources?.getString(R.string.block_user)
            item.setListener {
                popupWindow.dismiss()
                DialogUtil.reportConfirmDialog(context, R.string.block_user,
                    R.string.block_user_confirm,
                    R.string.sure_cancel, DialogInterface.OnClickListener { dialog, which ->
                        viewModel?.blockUser(userId)
                        dialog.dismiss()
                    }, R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
            }
            list.add(item)
        }
        // Recommend-sign child: for accounts that match the special-account check on userId it is
        // a grey item with no listener; for all others it asks for confirmation before calling
        // recommendSign.
        if (userRoles.isRecommendphotographeradmin) {
            var item = ListPopupItem()
            if (User.is500pxUser(userId)) {
                item.text = context?.resources?.getString(R.string.recommend_sign_oversea)
                item.colorId = R.color.pxGrey
            } else {
                item.text = context?.resources?.getString(R.string.recommend_sign)
                item.setListener {
                    popupWindow.dismiss()
                    DialogUtil.reportConfirmDialog(context, R.string.recommend_sign,
                        R.string.recommend_sign_confirm,
                        R.string.sure_cancel, DialogInterface.OnClickListener { dialog, which ->
                            viewModel?.recommendSign(userId)
                            dialog.dismiss()
                        }, R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                }
            }
            list.add(item)
        }

        managerItem.childList = list
        return managerItem
    }

    /**
     * Filters the user's tabs, shortens their titles, creates or updates the adapter, and selects
     * the requested tab once the tab layout has the new pager data.
     */
    private fun setupViewPager(user: UserInfo) {
        // Both are reset so that a reload never keeps tabs or a selection from the previous user
        // info.
        tabSort.clear()
        curTabIndex = 0
        val tabNames: MutableList<String> = ArrayList()
        user.tabSort.forEach {
            if (isTabNeedShow(user, it)) {
                tabSort.add(it)
                // Titles longer than four characters keep their first three characters plus an
                // ellipsis: a seven-letter name becomes three letters followed by "…", while a
                // four-letter name stays whole.
                val name = if ((it.name ?: "").length > 4) {
                    "${it.name!!.substring(0..2)}…"
                } else {
                    it.name
                }
                tabNames.add(name ?: "")
            }
        }
        // getFragment has to run after tabSort is filled above, because it walks that list and
        // sets curTabIndex from it.
        if (viewPagerAdapter == null) {
            viewPagerAdapter =
                PxFragmentPagerAdapter(
                    childFragmentManager, getFragment(user), tabNames
                )
        } else {
            viewPagerAdapter?.update(getFragment(user), tabNames)
        }
        requireView().findViewById<PxHackyViewPager>(R.id.viewpager).apply {
            // Keeps every tab's page alive by setting the offscreen limit to the page count, with
            // 1 as the fallback when there is no adapter.
            offscreenPageLimit = viewPagerAdapter?.count ?: 1
            adapter = viewPagerAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    PxLogUtil.addAliLog(if (User.isCurrentUserId(user.id)) "v4-profilemyself-tab-cut" else "v4-profile-tab-cut")
                    // On the works tab, the sort button's visibility depends on which fragment
                    // getFragment chose for that page; every other tab hides the button.
                    val isWorksTab = tabSort[position].key == "works"
                    if (isWorksTab) {
                        (viewPagerAdapter?.getItem(position) as? ProfileWorksFragment)?.let {
                            setSortVisible(it.isPhotosPublicTab())
                        } ?: (viewPagerAdapter?.getItem(position) as? PhotosFragment)?.let {
                            setSortVisible(user.userProfilePhotoCount > 0)
                        }
                    } else {
                        setSortVisible(false)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))

        // Posted so the tab layout refreshes and switches tabs after it has the new pager data;
        // tab 0 needs no switch because it is already the default.
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).post {
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout)?.notifyDataSetChanged()
            if (curTabIndex != 0) {
                requireView().findViewById<SlidingTabLayout>(R.id.tab_layout)
                    ?.setCurrentTab(curTabIndex)
            }
        }

        // The empty notice appears only on another user's profile when no tab passed
        // isTabNeedShow.
        requireView().findViewById<TextView>(R.id.iv_empty).visibility =
            if (User.isCurrentUserId(userId) || tabSort.isNotEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Decides whether a tab appears: unknown keys never do; a viewer with the tab-sort role sees
     * exactly the tabs flagged show; for everyone else works always shows, and the other tabs show
     * only when they have content.
     */
    private fun isTabNeedShow(user: UserInfo, tabSort: TabSort): Boolean {
        val tabType = TabType.getType(tabSort.key) ?: return false
        if (user.userRoleIds.isTabsortadmin) {
            if (tabSort.show) {
                return true
            }
            return false
        }
        return when (tabType) {
            TabType.WORKS -> {
                true
            }
            else -> {
                when (tabType) {
                    // The owner counts both public and private items while others count only
                    // public ones; e.g. 0 public and 3 private shows the tab to the owner but not
                    // to visitors.
                    TabType.GRAPHIC ->
                        if (User.isCurrentUserId(user.id))
                            (user.userGraphicPublicCount + user.userGraphicPrivateCount) > 0
                        else
                            user.userGraphicPublicCount > 0
                    TabType.TOPIC -> {
                        user.initiateTopicCount>0
                    }
                    TabType.PERSONAL_SET ->
                        if (User.isCurrentUserId(user.id))
                            ((user.userPersonalPublicSetCount + user.userPersonalPrivateSetCount) > 0)
                        else
                            (user.userPersonalPublicSetCount > 0)
                    TabType.MIX_SET ->
                        if (User.isCurrentUserId(userId))
                        ((user.userMixPublicSetCount + user.userMixPrivateSetCount) > 0)
                        else
                            (user.userMixPublicSetCount > 0)
                    else -> true
                }
            }
        }

    }

    /**
     * Creates one page per entry in tabSort, so the returned list lines up with the tab titles;
     * each tab type picks its fragment from the owner check and the public and private counts.
     */
    private fun getFragment(user: UserInfo): MutableList<Fragment> {
        mFragments.clear()
        tabSort.forEachIndexed { i, tabSort ->
            if (tabSort.key == tabKey) {
                curTabIndex = i
            }
            var fragment: Fragment? = null
            when (TabType.getType(tabSort.key)) {
                TabType.WORKS -> {
                    fragment = if (User.isCurrentUserId(userId)) {
                        // The sort button starts visible only when works is the first tab and the
                        // owner has profile photos.
                        setSortVisible(user.userProfilePhotoCount > 0 && i == 0)
                        // A ProfileWorksFragment is used when the owner has profile photos and
                        // also photos outside the profile, e.g. 10 in all and 4 in the profile
                        // leaves 6; otherwise a plain PhotosFragment is used, and its query flag
                        // is set when there are no profile photos.
                        if (user.userProfilePhotoCount > 0 && user.userAllPhotoCount - user.userProfilePhotoCount > 0) {
                            ProfileWorksFragment.newInstance(ProfileWorksFragment.makeArgs(ProfileWorksFragment.VALUE_CATEGORY_PHOTO, userId))
                        } else PhotosFragment.newInstance(
                                PhotosFragment.makeArgs(
                                    "/v2/user/myphoto",
                                    PhotosFragment.buildMySelfProfileQuery(userId, user.userProfilePhotoCount == 0),
                                    false
                                )
                            ).apply {
                                currentEmptyState = mySelfPhotosEmptyState
                            }
                    } else {
                        PhotosFragment.newInstance(
                            PhotosFragment.makeArgs(
                                "/v2/user/profile",
                                PhotosFragment.buildOtherProfileQuery(userId),
                                false
                            )
                        ).apply {
                            currentEmptyState = otherPhotosEmptyState
                        }
                    }
                }
                // For the owner, public and private sets together give the combined
                // ProfileWorksFragment, only public or only private sets give a SetListFragment
                // with last argument 0 or 2, and no sets give an empty placeholder Fragment;
                // visitors always get the public set list.
                TabType.PERSONAL_SET -> {
                    fragment = if (User.isCurrentUserId(userId)) {
                        val userPersonalPublicSetCount = user.userPersonalPublicSetCount
                        val userPersonalPrivateSetCount = user.userPersonalPrivateSetCount
                        if (userPersonalPublicSetCount > 0 && userPersonalPrivateSetCount > 0) {
                            ProfileWorksFragment.newInstance(ProfileWorksFragment.makeArgs(ProfileWorksFragment.VALUE_CATEGORY_GALLERY, userId, TabType.PERSONAL_SET.value))
                        } else if (userPersonalPublicSetCount > 0 && userPersonalPrivateSetCount <= 0) {
                            SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_PROFILE, userId, TabType.PERSONAL_SET.value, 0))
                        } else if (userPersonalPublicSetCount <= 0 && userPersonalPrivateSetCount > 0) {
                            SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_PROFILE, userId, TabType.PERSONAL_SET.value, 2))
                        } else Fragment()
                    } else {
                        SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_PROFILE, userId, TabType.PERSONAL_SET.value))
                    }
                }
                // The same split as for personal sets, applied to mixed sets.
                TabType.MIX_SET -> {
                    fragment = if (User.isCurrentUserId(userId)) {
                        val userMixPublicSetCount = user.userMixPublicSetCount
                        val userMixPrivateSetCount = user.userMixPrivateSetCount
                        if (userMixPublicSetCount > 0 && userMixPrivateSetCount > 0) {
                            ProfileWorksFragment.newInstance(ProfileWorksFragment.makeArgs(ProfileWorksFragment.VALUE_CATEGORY_GALLERY, userId, TabType.MIX_SET.value))
                        } else if (userMixPublicSetCount > 0 && userMixPrivateSetCount <= 0) {
                            SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_PROFILE, userId, TabType.MIX_SET.value, 0))
                        } else if (userMixPublicSetCount <= 0 && userMixPrivateSetCount > 0) {
                            SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_PROFILE, userId, TabType.MIX_SET.value, 2))
                        } else Fragment()
                    } else {
                        SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_PROFILE, userId, TabType.MIX_SET.value))
                    }
                }
                // For the owner, only public or only private graphics open a single list with
                // "profile" or "private"; both, or neither, fall through to the combined
                // ProfileWorksFragment.
                TabType.GRAPHIC -> {
                    fragment = if (User.isCurrentUserId(userId)) {
                        val userGraphicPublicCount = user.userGraphicPublicCount
                        val userGraphicPrivateCount = user.userGraphicPrivateCount
                        if (userGraphicPublicCount > 0 && userGraphicPrivateCount <= 0) {
                            ProfileV4GraphicListFragment.newInstance(ProfileV4GraphicListFragment.makeArgs(userId,
                                "profile"))
                        }
                         else if (userGraphicPublicCount <= 0 && userGraphicPrivateCount > 0) {
                             ProfileV4GraphicListFragment.newInstance(ProfileV4GraphicListFragment.makeArgs(userId,
                                 "private"))
                        }else {
                             ProfileWorksFragment.newInstance(ProfileWorksFragment.makeArgs(ProfileWorksFragment.VALUE_CATEGORY_GRAPHIC, userId))
                         }
                    } else {
                        GraphicListFragment.newInstance(GraphicListFragment.makeArgs(GraphicListFragment.VALUE_CATEGORY_PUBLISHED, userId))
                    }
                }
                TabType.TOPIC -> {
                    fragment = ProfileWorksTopicListFragment.newInstance(ProfileWorksTopicListFragment.makeArgs(userId))
                }
                // A single-set tab shows the photos of the set named by the tab's resourceId.
                TabType.SINGLE_SET -> {
                    fragment = GalleryPhotosFragment.newInstance(GalleryPhotosFragment.makeArgs(tabSort.resourceId))
                }
                else -> {
                    // Unknown types get an empty Fragment, so the page count still equals the tab
                    // count.
                    fragment = Fragment()
                }
            }
            mFragments.add(fragment)
        }

        return mFragments
    }

    /**
     * The offset listener is added here and removed in onPause, so it is registered only while the
     * fragment is resumed and never twice.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(this)
        // Task status is refreshed on every resume of the user's own profile.
        if (User.isCurrentUserId(userId)) {
            viewModel?.getNewUserTaskStatus()
        }
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).removeOnOffsetChangedListener(this)
    }

    /**
     * Maps the collapse distance y to the top bar's state: at 0 the bar is hidden and refresh is
     * enabled; below visibleY it stays hidden and refresh is disabled; up to displayY the bar
     * shows without avatar or follow button, with the settings icons only for the owner; beyond
     * that the avatar and follow button appear and y is clamped to displayY.
     */
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        // verticalOffset is zero or negative as the bar collapses, so y is the collapsed distance
        // in pixels.
        var y = -verticalOffset
        when {
            y == 0 -> {
                // The font colour changes through setStatusBarDarkFont, which skips repeated
                // values.
                setStatusBarDarkFont(false)
                val rl_top = requireView().findViewById<RelativeLayout>(R.id.rl_top)
                rl_top.gone()
                val upper_status_bar_view = requireView().findViewById<View>(R.id.upper_status_bar_view)
                upper_status_bar_view.gone()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isEnabled = true
            }
            // 非全展状态, 关闭刷新
            y in 1 until visibleY -> {
                setStatusBarDarkFont(false)
                val rl_top = requireView().findViewById<RelativeLayout>(R.id.rl_top)
                rl_top.gone()
                val upper_status_bar_view = requireView().findViewById<View>(R.id.upper_status_bar_view)
                upper_status_bar_view.gone()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isEnabled = false
            }
            y in visibleY until displayY -> {
                setStatusBarDarkFont(true)
                isDisplay = false
                val rl_top = requireView().findViewById<RelativeLayout>(R.id.rl_top)
                rl_top.visible()
                val iv_avatar_top = requireView().findViewById<AvatarImageView>(R.id.iv_avatar_top)
                iv_avatar_top.gone()
                val tv_top_follow = requireView().findViewById<TextView>(R.id.tv_top_follow)
                tv_top_follow.gone()
                val upper_status_bar_view = requireView().findViewById<View>(R.id.upper_status_bar_view)
                upper_status_bar_view.visible()
                val textViewProfileSettings = requireView().findViewById<TextView>(R.id.text_view_profile_settings)
                textViewProfileSettings.visibility = if (User.isCurrentUserId(userId)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                val imageViewNew = requireView().findViewById<ImageView>(R.id.image_view_new)
                imageViewNew.visibility = if (User.isCurrentUserId(userId)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            else -> {
                // isDisplay has to be set before updateTopFollow, which reads it.
                isDisplay = true
                val iv_avatar_top = requireView().findViewById<AvatarImageView>(R.id.iv_avatar_top)
                iv_avatar_top.visible()

                updateTopFollow()
                // The clamp keeps the alpha computed below at 255 or less.
                y = displayY
            }
        }
        // The white background is created on the first offset event; mutate keeps alpha changes
        // from reaching other users of the same drawable. E.g. with displayY 720 and y 360, alpha
        // is 360 * 255 / 720 = 127.
        requireView().findViewById<RelativeLayout>(R.id.rl_top)?.let {
            if (it.background == null) {
                it.background = ContextCompat.getDrawable(requireContext(), R.color.white)
                requireView().findViewById<View>(R.id.upper_status_bar_view).background = ContextCompat.getDrawable(requireContext(), R.color.white)
            }
            it.background.mutate().alpha = y * 255 / displayY
            requireView().findViewById<View>(R.id.upper_status_bar_view).background.mutate().alpha = y * 255 / displayY
        }
    }

    /**
     * When the fragment becomes visible with no user info loaded yet and someone is logged in, the
     * profile switches to the logged-in user and loads it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 个人信息未加载时, 用当前登录用户加载
        if (isVisibleToUser && viewModel?.userInfoLiveData?.value?.data?.id == null) {
            if (!User.getCurrentUserId().isNullOrBlank()) {
                userId = User.getCurrentUserId()
                viewModel?.userId = User.getCurrentUserId()
                viewModel?.loadUserInfo()
            }
        }
        // On the user's own profile, each visible hint shows the manage-center tooltip through
        // post, after the header is laid out, and refreshes the task status.
        if (isVisibleToUser && User.isCurrentUserId(userId)) {
            headerView?.let { header ->
                header.post {
                    header.showManageCenterTooltip()
                }
            }
            viewModel?.getNewUserTaskStatus()
        }
    }

    /**
     * The sort button can show only on the user's own profile, whatever the caller asks for.
     */
    fun setSortVisible(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_sort).visibility =
            if (visible && User.isCurrentUserId(userId)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Results from the order and manage screens reload the profile only on RESULT_OK; every other
     * result goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((requestCode == REQUEST_CODE_ORDER || requestCode == REQUEST_CODE_MANAGE) && resultCode == Activity.RESULT_OK) {
            viewModel?.loadUserInfo()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Callbacks from the header view; the object is created at construction and handed to
     * ProfileV4HeaderView in onViewCreated.
     */
    private val profileHeaderViewListener = object : ProfileV4HeaderView.HeaderListener {
        // Opens the manage screen for a result; its RESULT_OK under REQUEST_CODE_MANAGE triggers a
        // reload in onActivityResult.
        override fun onOnManageCenterClick() {
            HeadlessFragmentStackActivity.startForResultInstance(
                this@ProfileFragment,
                REQUEST_CODE_MANAGE,
                ProfileManageFragment::class.java,
                ProfileManageFragment.makeArgs(userId)
            )
            PxLogUtil.addAliLog("v4-profilemyself-management-center")
        }

        override fun onBackClick() {
            activity?.onBackPressed()
        }

        // Ignored until the user info has loaded and while logged out; a blacklisted user is
        // removed from the blacklist instead of being followed, and a followed user is unfollowed
        // only after the confirm dialog.
        override fun onFollowClick(userId: String) {
            val userInfo = viewModel?.userInfoLiveData?.value?.data
            if (userInfo == null || !User.isLoginApp()) {
                return
            }
            if (headerView?.blackListed == true) {
                viewModel?.removeFromBlackList()
            }
            else if (userInfo.isUserFolloweeState) {
                DialogUtil.dialogFollow(
                    context, "确定不再关注此人？", "不再关注", "手滑点错"
                ) { dialog -> viewModel?.followUser(false) }
            } else {
                viewModel?.followUser(true)
            }
        }

        override fun onFollowCountClick(userId: String) {
            UserListFragment.newInstance(UserListFragment.KEY_FOLLOWES, userId).show(activity!!.supportFragmentManager, null)
        }

        override fun onFansClick(userId: String) {
            UserListFragment.newInstance(UserListFragment.KEY_FOLLOWED, userId).show(activity!!.supportFragmentManager, null)
        }

        // The owner gets the content-management dialog; any other user gets the same settings
        // dialog as the top more button.
        override fun onMoreClick(userId: String) {
            if (User.isCurrentUserId(userId)) {
                ContentManagementDialogFragment.newInstance()
                    .show(activity!!.supportFragmentManager, "ContentManagementDialogFragment")
            } else {
                otherMoreClick()
            }
        }

        override fun onInfoClick(userId: String) {
            activity?.supportFragmentManager?.let {
                // Keeps a reference to the shown details dialog in userDetailsDialog.
                userDetailsDialog = UserDetailsFragment.newInstance(userId).also { dialog -> dialog.show(it, null) }
            }
        }

        // Finished tasks are ignored, except follow, which always opens the recommended
        // photographers; the location task opens profile editing at the location category, and
        // other tasks open it with no category.
        override fun onNewUserTaskClick(key: String, finished: Boolean) {
            /**
             * 关注任务跳转到推荐摄影师界面,
             * 其他未完成的任务跳转到编辑资料界面
             * */
            if (finished && key != "follow") return
            if (key == "follow") {
                DiscoverRankListFragment.startRecommendPhotographer(requireContext())
            } else {
                HeadlessFragmentStackActivity.startInstance(
                    this@ProfileFragment.activity,
                    EditProfileFragment::class.java,
                    EditProfileFragment.makeArgs(if (key == "location") EditProfileFragment.VALUE_CATEGORY_LOC else null)
                )
            }
        }
    }

    /**
     * The compact follow button shows only when the info is loaded, the user is not followed yet,
     * the header is collapsed past displayY, and the profile is not the viewer's own.
     */
    private fun updateTopFollow() {
        val user: UserInfo? = viewModel?.userInfoLiveData?.value?.data
        val view = requireView().findViewById<TextView>(R.id.tv_top_follow)
        view?.visibility = (if (user == null || user.isUserFolloweeState || !isDisplay || User.isCurrentUserId(user.id)) View.GONE else View.VISIBLE)
    }

    private var userDetailsDialog: UserDetailsFragment? = null

    /**
     * Skips the immersion-bar call when the value is unchanged, because onOffsetChanged calls this
     * on every scroll step.
     */
    private fun setStatusBarDarkFont(b: Boolean) {
        if (isDarkFont != b) {
            isDarkFont = b
            PxImmersionBar.setStatusBarDarkFont(this, b)
        }
    }

    enum class CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell these results apart from others.
         */
        private const val REQUEST_CODE_ORDER = 2211
        private const val REQUEST_CODE_MANAGE = 2212
        private const val CLASS_NAME = "ProfileFragment"
        /**
         * Argument keys carry the class name as a prefix.
         */
        private val KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID"
        private val KEY_TAB_KEY = CLASS_NAME + ".KEY_TAB_KEY"
        private val KEY_LAZY_LOAD = CLASS_NAME + ".KEY_LAZY_LOAD"

        @JvmStatic
        fun newInstance(args: Bundle): ProfileFragment {
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Plain arguments: lazyLoad defaults to false, so the fragment counts as visible right
         * away.
         */
        @JvmStatic
        fun makeArgs(userId: String): Bundle {
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            return args
        }

        @JvmStatic
        fun makeArgs(userId: String, isLazyLoad: Boolean): Bundle {
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            args.putBoolean(KEY_LAZY_LOAD, isLazyLoad)
            return args
        }

        /**
         * @param tabKey the property of tab key
         * @see com.velsavik.sdk.models.user.TabSort.key
         */
        @JvmStatic
        fun makeArgs(userId: String, tabKey: String): Bundle {
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            args.putString(KEY_TAB_KEY, tabKey)
            return args
        }
    }

}
