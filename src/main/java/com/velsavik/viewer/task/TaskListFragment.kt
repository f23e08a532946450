/*
 * Shows a paged list of task cards for one category and opens a task's mini program when a card is
 * tapped. initBundle reads the category and optional city name from the arguments, and initData
 * turns them into taskType, searchType and searchContent entries in queryMap. getRestBinder passes
 * that map as parameters to the page-indexed /back/task/v2/list request. Loaded pages reach
 * taskAdapter through onUpdateList, which replaces the cards, and onAppendList, which adds the
 * next page. The companion builds the argument bundles that initBundle later reads.
 */
package com.velsavik.viewer.task

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.RxLazyListFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.OnWrapperRefreshListener
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.task.Task
import com.velsavik.sdk.utils.MiniProgramUtils
import com.velsavik.sdk.utils.PxLogUtil

class TaskListFragment : RxLazyListFragment<Task>(), OnWrapperRefreshListener {
    private var taskAdapter: SimpleDataItemAdapter<Task, TaskCardView>? = null

    /**
     * Created on first use with a page size of 20; initData adds the filter keys, and
     * getRestBinder hands this same map to the binder.
     */
    private val queryMap by lazy { RestQueryMap("size", 20) }

    private var taskType: String? = null

    private var cityName: String? = null

    /**
     * Does nothing until setupRecyclerView has created the adapter, because of the safe call.
     */
    override fun onUpdateList(items: MutableList<Task>?) {
        taskAdapter?.bind(items)
    }

    override fun onAppendList(appendedItems: MutableList<Task>?) {
        taskAdapter?.bindNext(appendedItems)
    }

    /**
     * Decides which path starts the load: when false, restBinderSubscribeLoad forwards to the base
     * class; when true, only the end of initData does.
     */
    private var isLoadLatter = false

    override fun setupEmptyView(ivEmpty: ImageView, tvEmptyText: TextView) {
        ivEmpty.setImageResource(R.mipmap.icon_search_task_empty)
        tvEmptyText.text = getString(R.string.search_no_task)
    }

    override fun initView() {
        super.initView()
        mBinding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pxGrey9))
    }

    override fun setupRecyclerView(recyclerView: RecyclerView?) {
        // The click callback opens the task by id, then logs one event chosen by category; for the
        // city category, an empty city name marks the my-city list and a set one marks a city
        // page.
        taskAdapter = SimpleDataItemAdapter(TaskCardView::class.java, context) { any, _ ->
            context?.let {
                MiniProgramUtils.openTaskMiniProgram(it, (any as Task).id)
                when (category) {
                    VALUE_CATEGORY_CITY -> {
                        if (cityName.isNullOrEmpty()) {
                            PxLogUtil.addAliLog("task-list-my-city-card")
                        } else {
                            PxLogUtil.addAliLog("task-list-city-secondary-pages-card")
                        }
                    }
                    VALUE_CATEGORY_NEW -> {
                        PxLogUtil.addAliLog("task-list-new-task-card")
                    }
                    VALUE_CATEGORY_DOUBLE_CHANCE -> {
                        PxLogUtil.addAliLog("task-list-recommend-card")
                    }
                    VALUE_CATEGORY_MINE -> {
                        PxLogUtil.addAliLog("task-list-mine-card")
                    }
                    else -> {
                        // Any other category is embedded in the event name, so a category "x" logs
                        // "task-list-categories-x-card".
                        PxLogUtil.addAliLog("task-list-categories-$category-card")
                    }
                }
            }

        }
        // The !! throws if the base passes a null view; a one-column grid stacks the cards
        // vertically, with 16 dp of spacing from the decoration.
        recyclerView!!.adapter = taskAdapter
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 1)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                MeasUtils.dpToPx(16f)
            )
        )
    }

    override fun initBundle(restBundle: Bundle?) {
        super.initBundle(restBundle)
        // Both are null when the bundle or key is absent; only the two-argument makeArgs writes
        // the city key.
        category = restBundle?.getString(KEY_CATEGORY)
        cityName = restBundle?.getString(KEY_CITY_NAME)
        // 首页的我的城市和城市列表进来的处理
        if (VALUE_CATEGORY_CITY == category) {
            // An empty city name means the my-city list, which gets its fixed title here; a named
            // city gets its title later in initData.
            if (TextUtils.isEmpty(cityName)) {
                activity?.title = getString(R.string.my_city)
                initData(null)
            } else {
                initData(cityName)
            }
        } else {
            initData(null)
        }
    }

    private var category: String? = null

    /**
     * Only the city category uses cityStr; the other known categories map to a fixed taskType, and
     * any unknown category string is sent as taskType unchanged.
     */
    private fun initData(cityStr: String?) {
        if (category == VALUE_CATEGORY_CITY) {
            // Title and taskType follow the field cityName, while the search text comes from
            // cityStr; cityName "A,B" gives title "A,B", taskType "city" and searchContent "A B".
            if (!cityName.isNullOrEmpty()) {
                activity?.title = cityName
                taskType = "city"
            } else {
                taskType = "all"
            }
            // With no city name, searchType is still "city" but searchContent stays null, so only
            // taskType "all" and searchType reach the query.
            searchType = "city"
            searchContent = cityStr?.replace(",", " ")
        } else if (category == VALUE_CATEGORY_NEW) {
            activity?.title = getString(R.string.new_task)
            taskType = "new"
        } else if (category == VALUE_CATEGORY_DOUBLE_CHANCE) {
            activity?.title = getString(R.string.double_chance)
            taskType = "chance"
        } else if (category == VALUE_CATEGORY_MINE) {
            taskType = "mine"
        } else {
            taskType = category
        }
        queryMap.put("taskType", taskType)

        // Keys are added only when set, so non-city categories send taskType alone besides the
        // page size.
        if (searchType != null) {
            queryMap.put("searchType", searchType)
        }
        if (searchContent != null) {
            queryMap.put("searchContent", searchContent)
        }
        // Pairs with restBinderSubscribeLoad so that, for either value of isLoadLatter, the base
        // load starts from one place only.
        if (isLoadLatter) {
            super.restBinderSubscribeLoad()
        }
    }


    /**
     * The page index is sent under the query name "page", alongside the parameters in queryMap.
     */
    override fun getRestBinder(restSubscriber: RestSubscriber<Task>?): RestBinder<Task> {
        return RestBinder.RestBinderBuilder<Task>()
            .endpoint("/back/task/v2/list")
            .restSubscriber(restSubscriber)
            .params(queryMap)
            .isIndexedPagination(true)
            .forceNewResponse(true)
            .nextPageQueryParamName("page").build()
    }

    private var searchType: String? = null
    private var searchContent: String? = null
    override fun restBinderSubscribeLoad() {
        if (!isLoadLatter) {
            super.restBinderSubscribeLoad()
        }
    }

    companion object {
        /**
         * Every key and category value is prefixed with the class simple name, so values compared
         * in initBundle and initData must come from these constants.
         */
        val CLASS_NAME = TaskListFragment::class.java.simpleName
        val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        val VALUE_CATEGORY_CITY = "$CLASS_NAME.VALUE_CATEGORY_CITY"
        val VALUE_CATEGORY_NEW = "$CLASS_NAME.VALUE_CATEGORY_NEW"
        val VALUE_CATEGORY_MINE = "$CLASS_NAME.VALUE_CATEGORY_MINE"
        val VALUE_CATEGORY_DOUBLE_CHANCE = "$CLASS_NAME.VALUE_CATEGORY_DOUBLE"
        val KEY_CITY_NAME = "$CLASS_NAME.KEY_CITY_NAME"

        @JvmStatic
        fun newInstance(args: Bundle): TaskListFragment = TaskListFragment().apply {
            arguments = args
        }

        @JvmStatic
        fun makeArgs(category: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY, category)
            bundle.putBoolean(
                KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT,
                category == VALUE_CATEGORY_NEW || category == VALUE_CATEGORY_DOUBLE_CHANCE
            )
            return bundle
        }

        @JvmStatic
        fun makeArgs(category: String, city: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY, category)
            bundle.putString(KEY_CITY_NAME, city)
            bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true)
            return bundle
        }
    }

    override fun onWrapperRefresh(refreshLayout: SwipeRefreshLayout) {
        setRefresh(refreshLayout)
    }
}
