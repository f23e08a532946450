/*
 * Loads a paged list through a ListViewModel and shows it in a RecyclerView, with
 * swipe-to-refresh, endless scrolling and search. onViewCreated reads the arguments, builds the
 * view model from a binder chosen by search mode, lets the subclass set up the adapter, and wires
 * scroll and refresh streams that call loadNext or refresh. Each status pushed by
 * listItemsLiveData then decides whether the adapter shows a spinner, is rebound, gets a page
 * appended, or the error state or a retry snackbar appears. Subclasses must assign listAdapter in
 * setupRecyclerView and supply getEndpoint.
 */
package com.velsavik.core.app.ui.listfragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestBinderItem
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.interfaces.OnRefreshFinishedListener
import com.velsavik.sdk.interfaces.Refreshable
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.interfaces.Searcher
import com.velsavik.sdk.utils.PxSnackbar
import com.velsavik.sdk.utils.ToastUtil
import com.google.android.material.snackbar.Snackbar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.fragment_list.*
import rx.subscriptions.CompositeSubscription

/**
 * Subclasses supply the endpoint and the adapter; the fragment owns the stream subscriptions and
 * clears them when its view is destroyed.
 */
abstract class ListFragment<T : DataItem> : LazyLoadFragment(), ScrollableToTop, Refreshable, Searcher {

    protected lateinit var listViewModel: ListViewModel<T>
    protected lateinit var listAdapter: BindableAdapter<T>
    /**
     * Fires when the list nears its end; it is reset on a swipe refresh and told loading finished
     * after each response so the next page can be requested.
     */
    private lateinit var scrollListener: EndlessOnScrollObservable
    private var errorSnackbar: Snackbar? = null
    /**
     * True only between a swipe refresh and the next finished request, so the adapter spinner is
     * not shown while the swipe indicator already is.
     */
    private var isRefreshByHand = false
    private var onRefreshFinishedListener: OnRefreshFinishedListener? = null
    /**
     * Paging state applied to the view model on the next onResume and then cleared, so it is used
     * at most once.
     */
    protected var pendingRestBinderItem: RestBinderItem? = null
    /**
     * Gravity value from the arguments; 0 keeps the layout's own placement of the empty state
     * view.
     */
    private var emptyStateViewPosition = 0
    protected var isSearchMode = false
    protected var searchQuery: String? = null
    /**
     * The button reads listViewModel when clicked, so it only works once onViewCreated has
     * assigned it.
     */
    protected val noInternetErrorState = EmptyStateView.EmptyState.builder()
        .titleResId(R.string.cannot_reach_500px)
        .iconResId(R.drawable.ic_photo_emptystate)
        .buttonTextResId(R.string.retry)
        .buttonClickListener(View.OnClickListener { view ->
            listViewModel.refresh()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
        .build()
    private val compositeDisposable = CompositeSubscription()
    private var isRefreshEnabled: Boolean = true
    /**
     * IDs already bound since the last full load; cleared on each SUCCESS or SUCCESS_CACHE so a
     * fresh first page is not filtered against old pages.
     */
    private val deleteRepeatSet = HashSet<String>()

    companion object {
        private const val CLASS_NAME = "ListFragment"
        // Keys read from the fragment arguments in onViewCreated.
        @JvmField val EMPTY_STATE_VIEW_POSITION_ARG = "$CLASS_NAME.emptyStateViewPosition"
        @JvmField val SEARCH_MODE_ARG = "$CLASS_NAME.isSearchMode"
        @JvmField val KEY_REFRESH_ENABLE = "$CLASS_NAME.KEY_REFRESH_ENABLE"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isSearchMode = arguments?.getBoolean(SEARCH_MODE_ARG, false) ?: false
        isRefreshEnabled = arguments?.getBoolean(KEY_REFRESH_ENABLE, true) ?: false
        emptyStateViewPosition = arguments?.getInt(EMPTY_STATE_VIEW_POSITION_ARG) ?: 0
        // The view model is created before the scroll and refresh listeners below, which call it.
        listViewModel = setupViewModel()
        lazyLoadViewModel = listViewModel
        setupRecyclerView()
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance())
        observeAndDispatchScrollEvents(recycler_view)
        // Must be created before the subscription below reads its observable.
        scrollListener = EndlessOnScrollObservable.create(recycler_view)
        if (emptyStateViewPosition != 0) {
            // For example Gravity.BOTTOM gives a full-width, wrap-height view pinned to the
            // bottom; for CENTER the top margin is zeroed.
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, emptyStateViewPosition)
            if (emptyStateViewPosition == Gravity.CENTER) {
                lp.topMargin = 0
            }
            empty_state_view.layoutParams = lp
        }

        compositeDisposable.add(
            scrollListener.observable
                .subscribe {
                    // Posting runs loadNext after the current scroll callback has returned rather
                    // than inside it.
                    recycler_view.post {
                        listViewModel.loadNext()
                    }
                }
        )
        swipe_layout.isEnabled = isRefreshEnabled
        compositeDisposable.add(
            OnRefreshObservable.create(swipe_layout)
                .subscribe {
                    // Marked before refresh so the LOADING_INITIAL_PAGE case skips the adapter
                    // spinner; reset lets endless scrolling fire again from the first page.
                    isRefreshByHand = true
                    scrollListener.reset()
                    listViewModel.refresh()
                }
        )
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })

        setupObserver()
    }

    protected abstract fun setupRecyclerView()

    override fun onResume() {
        super.onResume()
        scrollToPendingPosition()
        // Pagination is restored after the base onResume and only if a pending item was stored.
        pendingRestBinderItem?.let {
            listViewModel.setPendingRestBinderPagination(it.currentPage, it.nextPage)
        }
        pendingRestBinderItem = null
    }

    open fun setupObserver() {
        listViewModel.listItemsLiveData.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    // A manual refresh already shows the swipe indicator, so the adapter spinner
                    // is only shown for other initial loads.
                    if (!isRefreshByHand) {
                        (listAdapter as? LoadingAdapter)?.showProgressBar()
                    }
                }
                ApiResponse.Status.LOADING_NEXT_PAGE -> {
                    (listAdapter as? LoadingAdapter)?.showProgressBar()
                }
                ApiResponse.Status.SUCCESS, ApiResponse.Status.SUCCESS_CACHE -> {
                    // Only a network SUCCESS notifies the refresh listener; a cached result
                    // rebinds the list without it.
                    if (it.status == ApiResponse.Status.SUCCESS) {
                        onRefreshFinishedListener?.onRefreshFinished()
                    }
                    finishRequest()
                    // Cleared before binding so the new first page starts a fresh duplicate check.
                    deleteRepeatSet.clear()
                    it.data?.let {
                        listAdapter.bind(deleteRepeat(it))
                    }
                }
                ApiResponse.Status.APPEND -> {
                    finishRequest()
                    it.data?.let {
                        listAdapter.bindNext(deleteRepeat(it))
                        // An empty appended page means there is nothing further; for the rank-list
                        // endpoint a toast says so, only while the fragment is resumed.
                        if (it.isEmpty()) {
                            val restBinder = listViewModel.restBinder
                            if (restBinder?.endpoint == "/community/resourceRank/list" && isResumed){
                                ToastUtil.toast("榜单已到底")
                            }
                        }
                    }
                }
                ApiResponse.Status.APPEND_ERROR -> {
                    finishRequest()
                    showRetrySnackbar()
                }
                ApiResponse.Status.ERROR -> {
                    finishRequest()
                    onRefreshFinishedListener?.onRefreshFinished()
                    // With nothing shown yet the full error state replaces the list; otherwise the
                    // existing items stay and a retry snackbar appears.
                    if ((listAdapter as? RecyclerView.Adapter<*>)?.itemCount == 0) {
                        recycler_view.showErrorState()
                    } else {
                        showRetrySnackbar()
                    }
                }
            }
        })

        listViewModel.snackbarMessage.observe(viewLifecycleOwner, Observer {
            // Shows the message unless its textResId is exactly 0; a null textResId still shows
            // it.
            if (it.textResId == null || it.textResId != 0) {
                val layout: CoordinatorLayout = view!!.findViewById(R.id.snackbar_layout)
                PxSnackbar.make(layout, it, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    protected open fun setupViewModel(): ListViewModel<T> {
        // In search mode the factory gets only the search endpoint and no binder; otherwise it
        // gets the binder from setupRestBinder.
        val factory = if (isSearchMode) {
            ListViewModelFactory<T>(null, getSearchEndpoint())
        } else {
            ListViewModelFactory<T>(setupRestBinder(), null)
        }

        // The provider keeps one view model per fragment, so the factory is used only when none
        // exists yet; the cast is unchecked because the class token carries no type argument.
        listViewModel = ViewModelProviders.of(this, factory).get(ListViewModel::class.java) as ListViewModel<T>
        return listViewModel
    }

    /**
     * Resets every loading indicator after any response: the manual flag, the swipe spinner, the
     * endless-scroll lock and the adapter progress bar.
     */
    private fun finishRequest() {
        isRefreshByHand = false
        swipe_layout.isRefreshing = false
        scrollListener.setLoadingFinished()
        // The swipe layout is enabled again only if the arguments allowed refresh.
        if (isRefreshEnabled) {
            swipe_layout?.isEnabled = true
        }
        (listAdapter as? LoadingAdapter)?.hideProgressBar()
    }

    /**
     * Both builds use page-number pagination with the page parameter and force a new response;
     * they differ only in endpoint and query map.
     */
    protected open fun setupRestBinder(): RestBinder<T> {
        if (isSearchMode) {
            return RestBinder.builder<T>()
                .endpoint(getSearchEndpoint())
                .params(getSearchQueryMap())
                .forceNewResponse(true)
                .listIdentifier(getListIdentifier())
                .isIndexedPagination(true)
                .nextPageQueryParamName("page")
                .build()
        }

        return RestBinder.builder<T>()
            .endpoint(getEndpoint())
            .params(getQueryMap())
            .forceNewResponse(true)
            .listIdentifier(getListIdentifier())
            .isIndexedPagination(true)
            .nextPageQueryParamName("page")
            .build()
    }

    /**
     * Override to give the list its own identifier. Returns null by default.
     */
    protected open fun getListIdentifier(): String? {
        return null
    }

    override fun search(query: String) {
        isSearchMode = true
        searchQuery = query
        // searchQuery is set first so the rebuilt binder's query map carries it as term.
        updateRestBinder(setupRestBinder())
        scrollToTop()
    }

    private fun updateRestBinder(restBinder: RestBinder<T>) {
        // The adapter is cleared before the view model switches binders, so old results are not
        // shown under the new query.
        listAdapter.clear()
        listViewModel.updateRestBinder(restBinder)
    }

    open fun reload(queryMap: RestQueryMap) {
        listViewModel.reload(queryMap)
        scrollToTop()
    }

    override fun refresh(onRefreshFinishedListener: OnRefreshFinishedListener) {
        // Stored so the next SUCCESS or ERROR status calls it back.
        this.onRefreshFinishedListener = onRefreshFinishedListener
        listViewModel.refresh()
    }

    private fun showRetrySnackbar() {
        // Built once per view and reused; onDestroyView drops it so a new view gets a fresh one.
        if (errorSnackbar == null) {
            val layout: CoordinatorLayout = view!!.findViewById(R.id.snackbar_layout)
            errorSnackbar = PxSnackbar.makeError(layout, R.string.cannot_reach_500px, Snackbar.LENGTH_INDEFINITE)
            errorSnackbar?.setAction(R.string.retry) { view ->
                listViewModel.refresh()
                // Dismissed after refresh starts, since the snackbar is indefinite and would
                // otherwise stay.
                errorSnackbar?.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        errorSnackbar?.show()
    }

    /**
     * Keeps the first item for each id since the last full load; if page one bound a and b and the
     * next page returns b and c, only c is appended.
     */
    private fun deleteRepeat(list: List<T>): List<T> {
        val newList = ArrayList<T>()
        for (item in list) {
            val id = item.getId() as String
            if (!deleteRepeatSet.contains(id)) {
                newList.add(item)
                deleteRepeatSet.add(id)
            }
        }
        return newList
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions are cleared with the view because they touch its widgets.
        compositeDisposable.clear()
        // Detaching the adapter lets the RecyclerView release it along with the destroyed view.
        recycler_view.adapter = null
        errorSnackbar = null
    }

    override fun scrollToTop() {
        setScrollY(0, 0)
    }

    /**
     * Scrolls position 0 to offset -scrollY only when scrollY is at most threshold;
     * setScrollY(120, 200) puts the first item 120 px above the top, while setScrollY(300, 200)
     * does nothing.
     */
    override fun setScrollY(scrollY: Int, threshold: Int) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        if (scrollY <= threshold && recyclerView != null) {
            when (val layoutManager = recyclerView.layoutManager) {
                is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -scrollY)
                is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -scrollY)
            }
        }
    }

    protected open fun scrollToPendingPosition() {}

    protected abstract fun getEndpoint(): String

    protected open fun getQueryMap(): RestQueryMap {
        return RestQueryMap()
    }

    protected open fun getSearchEndpoint(): String {
        return ""
    }

    protected open fun getSearchQueryMap(): RestQueryMap {
        // Adds the current searchQuery as term on top of the normal query map, or an empty term
        // when no search has run.
        return getQueryMap().put("term", searchQuery ?: "")
    }

    protected open fun getCurrentEndpoint(): String {
        // Reads the binder the view model holds now, so it reflects search or reload changes.
        return listViewModel.restBinder?.endpoint ?: ""
    }

    protected open fun getCurrentQueryMap(): RestQueryMap {
        return listViewModel.restBinder?.params ?: RestQueryMap()
    }
}
