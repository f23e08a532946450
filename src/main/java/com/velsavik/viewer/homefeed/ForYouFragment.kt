/*
 * Hosts a child list fragment in R.id.container, a looping horizontal banner carousel above it,
 * and overlay views for logged-out and empty states. onViewCreated adds the child, then wires
 * listeners, builds the carousel and subscribes to the view model in that order, so the adapter
 * exists before any banner data arrives. Banner data flows from RecommendedFeedViewModel's
 * LiveData into the adapter and the page indicator. Pull-to-refresh and a positive interest-picker
 * result reload both the list and the banners. The parent calls forYouData to store a count and
 * pick which views show, and beenSelected later reads that stored count.
 */
package com.velsavik.viewer.homefeed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.iconpageindicator.PxIconPageIndicator
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RxBus
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.core.viewlogger.ViewsLogger
import com.velsavik.sdk.interfaces.OnRefreshFinishedListener
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.models.index.DiscoverCategoryEnum
import com.velsavik.sdk.models.user.User
import com.velsavik.viewer.homefeed.view.FeedRecommendCarouselAdapter
import com.velsavik.viewer.loginregister.LoginRegisterActivity
import com.velsavik.viewer.profile.SelectInterestFragment
import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.sdk.util.SAFragmentUtils
import com.trello.rxlifecycle.android.FragmentEvent

class ForYouFragment : BaseFragment(), ScrollableToTop, OnRefreshFinishedListener {
    private lateinit var forYouListFragment: ForYouListFragment

    private var feedRecommendCarouselAdapter: FeedRecommendCarouselAdapter? = null

    private val feedViewModel: RecommendedFeedViewModel by viewModels()

    /**
     * Last count passed to forYouData; beenSelected only refreshes the list while it is 1 or less,
     * and its starting value of 0 means the first selection before any forYouData call also
     * refreshes.
     */
    private var count = 0

    /**
     * Captured in onCreateView and used by the refresh listener, the app bar offset listener and
     * onRefreshFinished.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the interest picker launched from
         * forYouData.
         */
        private const val REQUEST_SELECT_INTEREST = 111
        fun newInstance(): ForYouFragment {
            return ForYouFragment()
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_for_you, container, false)
        refreshLayout = view.findViewById(R.id.mainSwipeRefreshLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        forYouListFragment = ForYouListFragment.newInstance()
        childFragmentManager.beginTransaction()
                .apply {
                    replace(R.id.container, forYouListFragment, null)
                    commit()
                }
        initListener()
        initBanner()
        setupObserver()

        // Recomputed from the current login state each time the view is created; later changes
        // come from the login bus event, beenSelected and forYouData.
        requireView().findViewById<View>(R.id.no_login_view).visibility = if (User.isLoginCurrentUser()) View.GONE else View.VISIBLE
    }

    private fun setupObserver() {
        feedViewModel.feedCarouselLiveData.observe(viewLifecycleOwner, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                it.data?.let {
                    // Read before bind so the jump into the virtual range happens only on the
                    // first non-empty load; later reloads leave the user's scroll position alone.
                    val oldCount = feedRecommendCarouselAdapter?.getDataCount()
                    feedRecommendCarouselAdapter?.bind(it)
                    if (it.isNotEmpty() && oldCount == 0) {
                        // Start far into the virtual range so the carousel can loop in both directions
                        val position = 100000 - (100000 % it.size)
                        // Worked example: with 3 banners, 100000 % 3 is 1, so the start is 99999,
                        // a multiple of 3 that maps back to real index 0.
                        requireView().findViewById<RecyclerView>(R.id.carousel_recycler_view).scrollToPosition(position)
                        viewLogBanner(position)
                    }
                    // Every dot uses the same selector drawable, and the count comes from the
                    // newly bound list; reset on the next line applies the new count.
                    requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator).setIconResListener(object : PxIconPageIndicator.IconResListener{
                        override fun getIconResId(index: Int): Int {
                            return R.drawable.bg_carousel_indicator_selector
                        }
                        override fun getCount(): Int {
                            return it.size
                        }
                    })
                    requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator).reset()
                    // The carousel block stays hidden for an empty list and, in the else branch,
                    // for any non-success status.
                    requireView().findViewById<RelativeLayout>(R.id.rl_carousel).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_carousel).visibility = View.GONE
            }
        })
        // The subscription is disposed at DESTROY_VIEW, so requireView inside it runs only while
        // the view exists.
        RxBus.getInstance().toObserverable(Bundle::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe { bundle: Bundle ->
                    if (bundle.containsKey("loginSuccess")) {
                        requireView().findViewById<View>(R.id.no_login_view).visibility = View.GONE
                        forYouListFragment.refresh(this)
                    }
                }
    }

    private fun initBanner() {
        feedRecommendCarouselAdapter = FeedRecommendCarouselAdapter(requireContext(), Tracking.PageLocation.FOR_YOU)
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.carousel_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = feedRecommendCarouselAdapter
        val pagerSnapHelper = PagerSnapHelper()
        // Snapping makes each fling settle on one banner, so at idle one item is normally fully
        // visible for the index lookup below.
        pagerSnapHelper.attachToRecyclerView(requireView().findViewById(R.id.carousel_recycler_view))
        requireView().findViewById<RecyclerView>(R.id.carousel_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Maps the large virtual position back to a data index, e.g. 100001 with 3
                    // banners gives 2; a -1 from the layout manager stays -1, which viewLogBanner
                    // ignores.
                    val firstCompletelyItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val realPosition = firstCompletelyItem % (feedRecommendCarouselAdapter?.getDataCount()
                            ?: 0)
                    requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator).currentItem = realPosition
                    viewLogBanner(realPosition)
                }
            }
        })
    }

    private fun initListener() {
        refreshLayout?.setOnRefreshListener {
            forYouListFragment.refresh(this@ForYouFragment)
            feedViewModel.loadTopBannerData()
        }
        // Swipe-to-refresh is enabled only while the app bar is fully expanded (offset 0), so
        // pulling down with a collapsed header scrolls instead of refreshing.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener { _, verticalOffset -> refreshLayout?.isEnabled = verticalOffset >= 0 }
        // Switches tabs only when the parent is a DiscoverFeedFragment; under any other parent the
        // tap does nothing.
        requireView().findViewById<TextView>(R.id.fresh_text_view).setOnClickListener {
            (parentFragment as? DiscoverFeedFragment)?.selectPage(DiscoverCategoryEnum.FRESH.tabName)
        }
        requireView().findViewById<TextView>(R.id.login_text_view).setOnClickListener {
            // Starts the login screen with the application instance as context rather than this
            // fragment's activity.
            LoginRegisterActivity.startInstance(App.getInstance())
        }
    }

    override fun scrollToTop() {
        // Expanding the app bar first lets the header and carousel return into view along with the
        // list's own scroll to top.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true)
        forYouListFragment.scrollToTop()
    }

    /**
     * Logged-out users get no change here; logged-in users lose the login prompt and the list is
     * refreshed only when the stored count is 1 or less.
     */
    fun beenSelected() {
        if (User.isLoginCurrentUser()) {
            requireView().findViewById<View>(R.id.no_login_view).visibility = View.GONE
            if (count <= 1) {
                forYouListFragment.refresh(this)
            }
        }
    }

    /**
     * Branch order matters: the onboarding flag wins over the count check, so with the flag set
     * the picker opens even if count is 0; otherwise count 1 shows the empty view and count 2
     * shows the feed.
     */
    fun forYouData(count: Int, onBoardingPopUpFlag: Boolean) {
        this.count = count
        if (User.isLoginCurrentUser()) {
            when {
                onBoardingPopUpFlag -> {
                    requireView().findViewById<View>(R.id.no_for_you_data_view).visibility = View.GONE
                    requireView().findViewById<View>(R.id.no_login_view).visibility = View.GONE
                    requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
                    // Hides all four views first, then opens the interest picker; onActivityResult
                    // decides what to show next.
                    HeadlessFragmentStackActivity.startForResultInstance(
                            this@ForYouFragment,
                            REQUEST_SELECT_INTEREST,
                            SelectInterestFragment::class.java,
                            SelectInterestFragment.makeArgs(1)
                    )
                }
                count <= 1 -> {
                    requireView().findViewById<View>(R.id.no_for_you_data_view).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.no_login_view).visibility = View.GONE
                    requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
                }
                else -> {
                    requireView().findViewById<View>(R.id.no_for_you_data_view).visibility = View.GONE
                    requireView().findViewById<View>(R.id.no_login_view).visibility = View.GONE
                    requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                }
            }
        } else {
            requireView().findViewById<View>(R.id.no_login_view).visibility = View.VISIBLE
            requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.no_for_you_data_view).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
        }
    }

    /**
     * Called back by the child list, which receives this fragment in every refresh call, to stop
     * the refresh spinner.
     */
    override fun onRefreshFinished() {
        refreshLayout?.isRefreshing = false
    }

    /**
     * Logs only while the fragment is visible, for a non-negative position that the adapter
     * resolves to a banner; otherwise nothing is sent.
     */
    private fun viewLogBanner(currentPosition: Int) {
        if (SAFragmentUtils.isFragmentVisible(this)) {
            if (currentPosition >= 0) {
                feedRecommendCarouselAdapter?.getPositionData(currentPosition)?.let {
                    val properties = HashMap<String, Any>()
                    properties["location"] = Tracking.PageLocation.FOR_YOU.locationName
                    properties["bannerId"] = it.bannerId
                    ViewsLogger.logPageView(Tracking.Page.BANNER, properties)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or null data changes nothing; a false HAS_SELECT sends the parent
        // back to the RECOMMEND tab instead of reloading.
        if (requestCode == REQUEST_SELECT_INTEREST && resultCode == Activity.RESULT_OK) {
            data?.let {
                val hasSelect = it.getBooleanExtra("HAS_SELECT", false)
                if (hasSelect) {
                    forYouListFragment.refresh(this)
                    feedViewModel.loadTopBannerData()
                } else {
                    (parentFragment as? DiscoverFeedFragment)?.selectPage(DiscoverCategoryEnum.RECOMMEND.tabName)
                }
            }
        }
    }
}
