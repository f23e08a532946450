/*
 * Shows a paged list fetched through a GraphQL view model in a RecyclerView, with pull-to-refresh,
 * endless scrolling and an optional search mode. Fragment arguments are read in onViewCreated
 * before the view model is built, because setupViewModel and setupSourceBinder depend on
 * isSearchMode. Scroll and swipe events feed into the view model through two Rx subscriptions held
 * in one CompositeSubscription. The view model's request LiveData then drives the adapter, the
 * progress bar, the swipe spinner and the error state or retry snackbar. Every request outcome
 * passes through finishRequest, which clears the loading flags so that the next page or refresh
 * can start.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.core.graphql.GraphqlApiResponse
import com.velsavik.core.graphql.SourceBinder
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.OnRefreshFinishedListener
import com.velsavik.sdk.interfaces.Refreshable
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.interfaces.Searcher
import com.velsavik.sdk.utils.PxSnackbar
import com.ixnoto.viewer.main.R
import com.google.android.material.snackbar.Snackbar
import rx.subscriptions.CompositeSubscription

abstract class GraphqlListFragment<T : DataItem> : LazyLoadFragment(), ScrollableToTop,
        Refreshable, Searcher {

    companion object {
        /**
         * Each argument key is prefixed with the simple class name, for example
         * "GraphqlListFragment.isSearchMode".
         */
        val CLASS_NAME = GraphqlListFragment::class.java.simpleName
        @JvmField
        val EMPTY_STATE_VIEW_POSITION_ARG = "$CLASS_NAME.emptyStateViewPosition"
        @JvmField
        val SEARCH_MODE_ARG = "$CLASS_NAME.isSearchMode"
        @JvmField
        val KEY_REFRESH_ENABLE = "$CLASS_NAME.KEY_REFRESH_ENABLE"
    }

    protected lateinit var listViewModel: GraphqlListViewModel<T>
    protected lateinit var listAdapter: BindableAdapter<T>
    private lateinit var scrollListener: EndlessOnScrollObservable
    private var errorSnackbar: Snackbar? = null
    /**
     * Holds a Gravity value for the empty-state view; 0 keeps the layout's own placement.
     */
    private var emptyStateViewPosition: Int = 0
    protected var isSearchMode: Boolean = false
    protected var searchQuery: String? = null
    private var onRefreshFinishedListener: OnRefreshFinishedListener? = null
    /**
     * True while a swipe started the current load, so the adapter's own progress bar stays hidden
     * for the initial page.
     */
    private var isRefreshByHand: Boolean = false
    private var isRefreshEnabled: Boolean = true

    private val compositeDisposable = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no arguments bundle at all, refresh is disabled; if a bundle lacks the key,
        // refresh stays enabled.
        isRefreshEnabled = arguments?.getBoolean(KEY_REFRESH_ENABLE, true) ?: false
        isSearchMode = arguments?.getBoolean(SEARCH_MODE_ARG, false) ?: false
        emptyStateViewPosition = arguments?.getInt(EMPTY_STATE_VIEW_POSITION_ARG) ?: 0

        listViewModel = setupViewModel()
        // Both fields must point to the same instance, so that lazy loading and list requests
        // share state.
        lazyLoadViewModel = listViewModel

        setupRecyclerView()

        if (emptyStateViewPosition != 0) {
            val emptyStateView = requireView().findViewById<EmptyStateView>(R.id.empty_state_view)
            // The third constructor argument is the gravity taken from the arguments.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                emptyStateViewPosition
            )
            if (emptyStateViewPosition == Gravity.CENTER) {
                params.topMargin = 0
            }
            emptyStateView.layoutParams = params
        }

        scrollListener = EndlessOnScrollObservable
                .create(requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view))

        compositeDisposable.add(
                scrollListener.observable
                        .subscribe {
                            // Posting queues loadNext on the view's message queue, so the load
                            // starts after the current scroll callback instead of inside it.
                            requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view).post {
                                listViewModel.loadNext()
                            }
                        }
        )

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isEnabled =
                isRefreshEnabled
        compositeDisposable.add(
                OnRefreshObservable.create(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout))
                        .subscribe {
                            // The flag is set before refresh so that the LOADING_INITIAL_PAGE
                            // update sees it and skips the adapter progress bar.
                            isRefreshByHand = true
                            scrollListener.reset()
                            listViewModel.refresh()
                        }
        )

        setupObserver(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
        errorSnackbar?.dismiss()
        errorSnackbar = null
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view).adapter = null
    }

    override fun refresh(onRefreshFinishedListener: OnRefreshFinishedListener) {
        this.onRefreshFinishedListener = onRefreshFinishedListener
        listViewModel.refresh()
    }

    /**
     * The item LiveData is observed only when state is being restored, so a recreated view rebinds
     * the list the view model already holds. Fresh views wait for request results instead.
     */
    open fun setupObserver(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            listViewModel.listItemLiveData.observe(viewLifecycleOwner, Observer {
                listAdapter.bind(it)
            })
        }
        listViewModel.listItemsRequestLiveData.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                GraphqlApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    if (!isRefreshByHand) {
                        (listAdapter as? LoadingAdapter)?.showProgressBar()
                    }
                }
                GraphqlApiResponse.Status.LOADING_NEXT_PAGE -> {
                    (listAdapter as? LoadingAdapter)?.showProgressBar()
                }
                GraphqlApiResponse.Status.SUCCESS -> {
                    // A listener passed to refresh() is called on success and on error, but never
                    // on APPEND.
                    onRefreshFinishedListener?.onRefreshFinished()
                    it.data?.let {
                        listAdapter.bind(it)
                    }
                    finishRequest()
                }
                GraphqlApiResponse.Status.APPEND -> {
                    it.data?.let { loadNextItems ->
                        listAdapter.bindNext(loadNextItems)
                    }
                    finishRequest()
                }
                GraphqlApiResponse.Status.ERROR -> {
                    finishRequest()
                    onRefreshFinishedListener?.onRefreshFinished()
                    // Only an empty adapter shows the full error state. If the adapter already has
                    // items, or is not a RecyclerView.Adapter (itemCount is then null, not 0), a
                    // retry snackbar appears instead.
                    if ((listAdapter as? RecyclerView.Adapter<*>)?.itemCount == 0) {
                        listAdapter.clear()
                        requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view)?.showErrorState()
                    } else {
                        showRetrySnackbar()
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Finishes any request: it stops the swipe spinner and marks scroll loading finished so the
     * next end-of-list event can fire. It re-enables the swipe only when the arguments allowed it.
     */
    protected open fun finishRequest() {
        isRefreshByHand = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
        scrollListener.setLoadingFinished()
        if (isRefreshEnabled) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout)?.isEnabled = true
        }
        (listAdapter as? LoadingAdapter)?.hideProgressBar()
    }

    private fun showRetrySnackbar() {
        // The snackbar is built once and reused. It stays indefinitely until its retry action
        // refreshes and dismisses it, or until onDestroyView dismisses it.
        if (errorSnackbar == null) {
            errorSnackbar = PxSnackbar.makeError(
                requireView().findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.cannot_reach_500px,
                Snackbar.LENGTH_INDEFINITE
            )
            errorSnackbar?.setAction(R.string.retry) {
                listViewModel.refresh()
                errorSnackbar?.dismiss()
            }
        }
        errorSnackbar?.show()
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun setupViewModel(): GraphqlListViewModel<T> {
        // The provider is scoped to this fragment, and the factory is used only when no view model
        // exists yet. In search mode it gets no source binder, because search() later supplies one
        // through updateSourceBinder.
        return ViewModelProvider(
            this,
            GraphqlListViewModelFactory(if (isSearchMode) null else setupSourceBinder())
        )
            .get(GraphqlListViewModel::class.java) as GraphqlListViewModel<T>
    }

    protected fun setupSourceBinder(): SourceBinder<T> {
        // A null endpoint becomes an empty string. The query map is copied with toMutableMap, so
        // later edits to the source map do not reach the binder.
        return SourceBinder(
            (if (isSearchMode) getSearchEndpoint() else getEndpoint()) ?: "",
            (if (isSearchMode) getSearchQueryMap() else getQueryMap()).toMutableMap<String, Any?>(),
            "cursor"
        )
    }

    /**
     * Search the query.
     *
     * @param query the search term; null or empty does nothing.
     */
    override fun search(query: String?) {
        if (query.isNullOrEmpty()) {
            return
        }
        // isSearchMode and searchQuery must be set before setupSourceBinder, because it then reads
        // the search endpoint and getSearchQueryMap, which adds searchQuery as "term".
        isSearchMode = true
        searchQuery = query
        updateSourceBinder(setupSourceBinder())
        scrollToTop()
    }

    protected fun updateSourceBinder(sourceBinder: SourceBinder<T>) {
        listViewModel.updateSourceBinder(sourceBinder)
        // Clearing the adapter drops the old results, so new results are not shown together with
        // the old ones.
        listAdapter.clear()
    }

    override fun scrollToTop() = setScrollY(0, 0)

    /**
     * Scrolls only when scrollY is at or below threshold. For example, scrollToTop passes (0, 0),
     * which puts item 0 at the top with no offset; scrollY 30 with threshold 50 shifts item 0 up
     * by 30 pixels.
     */
    override fun setScrollY(scrollY: Int, threshold: Int) {
        if (scrollY <= threshold
                && view?.findViewById<EmptyStateRecyclerView>(R.id.recycler_view) != null
                && view != null) {
            (requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
                    ?.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(0, -scrollY)
        }
    }

    protected abstract fun setupRecyclerView()

    /**
     * The default page request asks for 20 items. Subclasses override this to add their own
     * parameters.
     */
    protected open fun getQueryMap(): MutableMap<String, Any> = mutableMapOf("size" to 20)

    protected open fun getSearchQueryMap(): MutableMap<String, Any> {
        // This extends a fresh map from getQueryMap. With query "cats", the result is size 20 and
        // term "cats"; if searchQuery is null, term is an empty string.
        return getQueryMap().let {
            it["term"] = searchQuery ?: ""
            it
        }
    }

    protected abstract fun getEndpoint(): String?

    protected open fun getSearchEndpoint(): String? = ""
}
