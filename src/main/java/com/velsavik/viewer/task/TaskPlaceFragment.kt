/*
 * Builds the place tab's list from the view model's city response and keeps a column of initials
 * in step with it. bind flattens the recommended cities and all cities into one adapter list, and
 * recommendCount marks where the grouped part starts. The distinct upper-cased titles of the
 * grouped cities become the initials column. Scrolling the list, or tapping an initial, updates
 * the column's selection and the parent TaskAllFragment's pinned label. A pull to refresh reloads
 * the cities, and the next response stops its spinner.
 */
package com.velsavik.viewer.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.utils.OnWrapperRefreshListener
import com.velsavik.sdk.models.task.TaskCity

/**
 * The place tab of the task list: recommended cities with their task counts first, then every
 * city grouped by initial, with an initials bar that jumps to a group. A city opens its task list.
 */
class TaskPlaceFragment : BaseFragment(), OnWrapperRefreshListener {

    companion object {
        @JvmStatic
        fun newInstance() = TaskPlaceFragment()
    }

    private val viewModel: TaskPlaceViewModel by viewModels()
    private val cityAdapter = TaskCityAdapter()
    private val initialAdapter = TaskCityInitialAdapter()
    /**
     * Set only by onWrapperRefresh, so the first load never touches a spinner; the observer clears
     * isRefreshing on it after each response.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_task_place, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cityLayoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.city_recycler_view).apply {
            layoutManager = cityLayoutManager
            adapter = cityAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The parent's pinned label shows the initial of the first visible city row.
                    val first = cityLayoutManager.findFirstVisibleItemPosition()
                    val parent = parentFragment as? TaskAllFragment ?: return
                    // Rows below recommendCount are recommended cities and have no group, so the
                    // label is hidden for them. For example, with 3 recommended cities, a first
                    // visible row of 2 hides it, and 5 shows the title of the third grouped city.
                    // A first row of -1, given when no row is visible, also takes the else branch.
                    if (first >= cityAdapter.recommendCount && first < cityAdapter.data.size) {
                        val title = cityAdapter.data[first].title
                        parent.setInitialTextView(true, title)
                        // indexOf gives -1 when the title is not among the initials, and
                        // coerceAtLeast turns that into the first initial.
                        initialAdapter.selectedPosition = initialAdapter.mData.indexOf(title.uppercase()).coerceAtLeast(0)
                    } else {
                        parent.setInitialTextView(false)
                    }
                }
            })
        }
        view.findViewById<RecyclerView>(R.id.initial_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = initialAdapter
        }
        cityAdapter.onItemClickListener = object : TaskCityAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                // The position may be a recommended row or a grouped one; either way the row's
                // name is passed as the city category's value.
                FragmentStackActivity.startInstance(
                    context, TaskListFragment::class.java,
                    TaskListFragment.makeArgs(TaskListFragment.VALUE_CATEGORY_CITY, cityAdapter.data[position].name)
                )
            }
        }
        initialAdapter.onItemClickListener = object : TaskCityInitialAdapter.OnItemClickListener {
            override fun onClick(item: String) {
                // Searches only past the recommended rows, so a recommended city with the same
                // title is never the target. An initial with no grouped city returns without
                // moving or reselecting.
                val position = cityAdapter.data.indices.firstOrNull { it >= cityAdapter.recommendCount && cityAdapter.data[it].title.uppercase() == item }
                    ?: return
                initialAdapter.selectedPosition = initialAdapter.mData.indexOf(item)
                // Offset 0 puts the group's first city at the top. The layout that follows runs
                // onScrolled, which sets the same selection from the top row.
                cityLayoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
        viewModel.taskCityResponseLiveData.observe(viewLifecycleOwner) { response ->
            refreshLayout?.isRefreshing = false
            if (response != null) {
                bind(response.cityCountList.orEmpty(), response.cityList.orEmpty())
            }
        }
        // Runs on every view creation, so coming back to the tab reloads the cities.
        viewModel.getTaskCities()
    }

    private fun bind(recommended: List<TaskCity>, cities: List<TaskCity>) {
        // Recommended cities come first, so a city in both lists appears twice. The new ArrayLists
        // mean later changes to the response lists don't reach the adapters.
        cityAdapter.data = ArrayList(recommended + cities)
        cityAdapter.recommendCount = recommended.size
        cityAdapter.notifyDataSetChanged()
        // Initials come from the grouped cities only, upper-cased and de-duplicated in first-seen
        // order; for example, titles a, A, b give A, B.
        initialAdapter.mData = ArrayList(cities.map { it.title.uppercase() }.distinct())
        // Each new response resets the selection to the first initial.
        initialAdapter.selectedPosition = 0
    }

    override fun onWrapperRefresh(refreshLayout: SwipeRefreshLayout) {
        this.refreshLayout = refreshLayout
        viewModel.getTaskCities()
    }
}
