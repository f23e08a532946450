/*
 * Shows task search results as a paged, one-column card list and reloads them whenever a new query
 * arrives. The query comes from the fragment arguments in initBundle and is handed to both the
 * adapter and the request parameters, so it has to be read before setupRecyclerView and
 * getRestBinder run. The base list class fetches pages through the binder built in getRestBinder
 * and passes them to onUpdateList or onAppendList, which forward them to the adapter. search()
 * swaps the query in place without recreating the fragment.
 */
package com.velsavik.viewer.task

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.RxLazyListFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.interfaces.Searcher
import com.velsavik.sdk.models.task.Task
import com.velsavik.sdk.utils.MiniProgramUtils
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxNetErrorUtils
import kotlin.jvm.JvmStatic

class TaskSearchListFragment : RxLazyListFragment<Task>(), Searcher {

    /**
     * Current search text; null until the arguments are read, then replaced by each search() call.
     */
    private var queryString: String? = null

    /**
     * Created in setupRecyclerView; onUpdateList, onAppendList, search and onErrorList all reach
     * it, so they throw if they run before it exists.
     */
    private lateinit var taskAdapter: TaskSearchAdapter

    override fun onUpdateList(items: MutableList<Task>) = taskAdapter.bind(items)

    override fun onAppendList(appendedItems: MutableList<Task>) = taskAdapter.bindNext(appendedItems)

    override fun setupEmptyView(ivEmpty: ImageView, tvEmptyText: TextView) {
        with(ivEmpty) {
            setImageResource(R.mipmap.icon_search_task_empty)
        }
        tvEmptyText.text = getString(R.string.search_no_task)
    }

    override fun initBundle(restBundle: Bundle) {
        super.initBundle(restBundle)
        // Yields null when makeArgs was given null; buildSearchTaskQueryMap later turns that into
        // an empty search string.
        queryString = restBundle.getString(KEY_QUERY)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {

        // The adapter gets the starting query here, and search() updates it later. A card click
        // opens the task by its id and logs a fixed event tag.
        taskAdapter = TaskSearchAdapter(activity, queryString,
                SimpleDataItemAdapter.SimpleDataItemAdapterListener<Task> { model, position ->

                    MiniProgramUtils.openTaskMiniProgram(requireContext(), model.id)
                    PxLogUtil.addAliLog("search-categories-task-results-card")
                })
        mBinding.recyclerView.adapter = taskAdapter
        // A span count of 1 makes the grid a single column. The decoration adds 16dp of spacing,
        // converted to pixels.
        mBinding.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        mBinding.recyclerView.addItemDecoration(GridSpacingItemDecoration(MeasUtils.dpToPx(16f)))
    }

    /**
     * Paging uses a "page" parameter with indexed pagination. The parameters reflect queryString
     * as it stands when this binder is built.
     */
    override fun getRestBinder(restSubscriber: RestSubscriber<Task>): RestBinder<Task> =
            RestBinder.RestBinderBuilder<Task>()
                    .endpoint("/back/task/v2/list")
                    .params(buildSearchTaskQueryMap(queryString))
                    .restSubscriber(restSubscriber)
                    .nextPageQueryParamName("page")
                    .isIndexedPagination(true)
                    .forceNewResponse(true)
                    .build()

    /**
     * Always searches by name across all task types, 20 per page. For example, a null query sends
     * searchContent="".
     */
    private fun buildSearchTaskQueryMap(queryString: String?) = RestQueryMap(
            "searchContent", queryString ?: "",
            "searchType", "name",
            "taskType", "all",
            "size", 20)

    /**
     * Saving the query keeps later binder builds in step with the refreshed parameters.
     */
    override fun search(query: String) {
        queryString = query
        setParamsRefresh(buildSearchTaskQueryMap(query))
        taskAdapter.updateSearchText(query)
    }

    override fun onErrorList(throwable: Throwable) {
        PxNetErrorUtils.onError(throwable)
        // After reporting the error, the empty state is decided from how many items the adapter
        // already holds, not from the failed response.
        setupEmptyView(taskAdapter.itemCount)
    }

    companion object {

        /**
         * Prefixing the keys with the class name keeps them from colliding with other entries in
         * the same Bundle.
         */
        private val CLASS_NAME = TaskSearchListFragment::class.java.name

        @JvmField
        val VALUE_CATEGORY_DEFAULT = "$CLASS_NAME.VALUE_CATEGORY_DEFAULT"

        private val KEY_QUERY = "$CLASS_NAME.KEY_QUERY"

        @JvmStatic
        fun makeArgs(query: String?): Bundle = Bundle().apply {
            putString(KEY_QUERY, query)
            putBoolean(RxLazyListFragment.KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true)
        }

        @JvmStatic
        fun newInstance(args: Bundle) = TaskSearchListFragment().apply { arguments = args }
    }

}
