/*
 * Shows a looping banner carousel inside a collapsing app bar above a child FeedV2Fragment, all
 * under one pull-to-refresh layout. onViewCreated needs the DiscoverFeedCategory stored by
 * makeArgs, adds the child feed, then wires listeners, the carousel and the ViewModel observer in
 * that order. The refresh listener reads feedViewModel only when fired, after initViewModel has
 * set it. Carousel adapter positions are unbounded and are reduced modulo the banner count for the
 * page indicator and for banner view logging. Pull-to-refresh reloads both the child feed and the
 * banners, and finishRefresh stops the spinner.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.iconpageindicator.PxIconPageIndicator
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.core.viewlogger.ViewsLogger
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.velsavik.viewer.homefeed.view.FeedRecommendCarouselAdapter
import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.sdk.util.SAFragmentUtils

class RecommendedFeedFragment : BaseFragment(), ScrollableToTop {

    /**
     * Null until onCreateView runs, so finishRefresh before then does nothing.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    private lateinit var feedViewModel: RecommendedFeedViewModel
    /**
     * getDataCount gives the real banner count, which is smaller than the looping position range.
     */
    internal var feedRecommendCarouselAdapter: FeedRecommendCarouselAdapter? = null
    private lateinit var feedV2Fragment: FeedV2Fragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.fragment_recommended_feed, container, false)
        refreshLayout = root.findViewById(R.id.refresh_layout)
        GrayManager.setLayerGrayType(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws if the arguments lack the category, so create this fragment through
        // newInstance(makeArgs(...)).
        val discoverFeedCategory = arguments?.getParcelable<DiscoverFeedCategory>(KEY_DISCOVER_FEED_CATEGORY)
        feedV2Fragment =
            FeedV2Fragment.newInstance(FeedV2Fragment.makeArgs(FeedViewModel.FeedType.DISCOVER_FEED,
                discoverFeedCategory!!))
        // Runs on every view creation, so a recreated view swaps in a fresh child feed.
        childFragmentManager.beginTransaction()
            .replace(R.id.containerFeed, feedV2Fragment)
            .commit()

        initListeners()
        initRecyclerView()
        initViewModel()
        // Runs alongside the request in the ViewModel's init, and again whenever the view is
        // recreated with the same ViewModel.
        feedViewModel.loadTopBannerData()
    }

    private fun initListeners() {
        refreshLayout?.setOnRefreshListener {
            feedV2Fragment.refresh()
            feedViewModel.loadTopBannerData()
        }
        // verticalOffset is 0 when the app bar is fully expanded and negative while it collapses,
        // so pull-to-refresh only works with the carousel fully shown.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val isAtTopOfScreen = verticalOffset >= 0
            refreshLayout?.isEnabled = isAtTopOfScreen
        }
    }

    private fun initRecyclerView() {
        val context = requireContext()
        feedRecommendCarouselAdapter = FeedRecommendCarouselAdapter(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.carousel_recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = feedRecommendCarouselAdapter
        }
        // Snapping leaves one banner centred after each fling, so the first completely visible
        // item identifies the current page.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.carousel_recycler_view))
        requireView().findViewById<RecyclerView>(R.id.carousel_recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With 4 banners, position 100003 gives index 3. NO_POSITION (-1) gives -1
                        // % 4 = -1, which viewLogBanner's non-negative check skips.
                        val currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator)
                            .apply {
                                currentItem = currentPosition % (feedRecommendCarouselAdapter?.getDataCount() ?: 0)
                            }
                        viewLogBanner(currentPosition % (feedRecommendCarouselAdapter?.getDataCount() ?: 0))
                    }
                }
            })


    }

    private fun initViewModel() {
        feedViewModel =
            ViewModelProviders.of(this).get(RecommendedFeedViewModel::class.java)
        // Bound to viewLifecycleOwner so emissions stop once the view is destroyed.
        feedViewModel.feedCarouselLiveData.observe(viewLifecycleOwner) {
            if (it.status == ApiResponse.Status.SUCCESS) {
                it.data?.let {
                    // Read before bind so the jump below happens only when the carousel was
                    // previously empty; a later refresh keeps the user's position.
                    val oldDataCount = feedRecommendCarouselAdapter?.getDataCount()
                    feedRecommendCarouselAdapter?.bind(it)
                    if (it.isNotEmpty()) {
                        // Start far into the list so the carousel can loop in both directions
                        if (oldDataCount == 0) {
                            // Rounds down to a multiple of the size so the start maps to the first
                            // banner. Size 3: 100000 % 3 = 1, giving 99999, and 99999 % 3 = 0.
                            val defaultPosition = 100000 - 100000 % it.size
                            requireView().findViewById<RecyclerView>(R.id.carousel_recycler_view)
                                .scrollToPosition(defaultPosition)
                            viewLogBanner(defaultPosition)
                        }
                    }

                    requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator)
                        .apply {
                            // Each emission installs a listener over its own list, so the dot
                            // count follows the latest data.
                            setIconResListener(object : PxIconPageIndicator.IconResListener {
                                override fun getCount(): Int {
                                    return it.size
                                }

                                override fun getIconResId(index: Int): Int {
                                    return R.drawable.bg_carousel_indicator_selector
                                }
                            })
                        }
                    requireView().findViewById<PxIconPageIndicator>(R.id.px_indicator)
                        .reset()
                    // An empty list hides the carousel, as does any non-success status in the else
                    // branch.
                    requireView().findViewById<RelativeLayout>(R.id.rl_carousel).visibility =
                        if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_carousel).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Logs nothing if SAFragmentUtils reports the fragment as not visible, the position is
     * negative or the adapter returns no data for it. Otherwise it records a BANNER page view with
     * the EDITOR_CHOICE location and the banner's id.
     */
    internal fun viewLogBanner(currentPosition: Int) {
        if (SAFragmentUtils.isFragmentVisible(this)) {
            if (currentPosition >= 0) {
                val feedCarouselData =
                    feedRecommendCarouselAdapter?.getPositionData(currentPosition)
                feedCarouselData?.let {
                    ViewsLogger.logPageView(Tracking.Page.BANNER, HashMap<String, Any>().apply {
                        put("location",
                            Tracking.PageLocation.EDITOR_CHOICE.locationName)
                        put("bannerId", it.bannerId)
                    })
                }
            }
        }
    }

    /**
     * Expands the app bar first so the carousel is visible again, then scrolls the child feed.
     */
    override fun scrollToTop() {
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true)
        feedV2Fragment.scrollToTop()
    }

    /**
     * Tells the user that a refresh brought nothing new, through the feed below the carousel.
     */
    fun showNoNewItemsSnackbar() {
        feedV2Fragment.showNoNewItemsSnackbar()
    }

    fun finishRefresh() {
        refreshLayout?.apply {
            isRefreshing = false
        }
    }

    companion object {
        private const val CLASS_NAME: String = "RecommendedFeedFragment"
        /**
         * Prefixed with the class name to keep the key distinct inside a shared Bundle.
         */
        private const val KEY_DISCOVER_FEED_CATEGORY =
            "$CLASS_NAME.KEY_DISCOVER_FEED_CATEGORY"

        @JvmStatic
        fun newInstance(args: Bundle): RecommendedFeedFragment {
            return RecommendedFeedFragment().apply {
                arguments = args
            }
        }

        @JvmStatic
        fun makeArgs(discoverFeedCategory: DiscoverFeedCategory): Bundle {
            return Bundle().apply {
                putParcelable(KEY_DISCOVER_FEED_CATEGORY, discoverFeedCategory)
            }
        }
    }
}
