/*
 * Shows task categories as swipeable tabbed pages. onViewCreated requests categories from the view
 * model, and each non-empty result rebuilds one child page per category and rewires the pager and
 * the tabs. A shared initials label is visible only on the first page, and hasHideInitials
 * remembers whether leaving that page hid it. An outer pull-to-refresh refetches categories while
 * no pages exist; otherwise it is handed to the current page, which must implement
 * OnWrapperRefreshListener.
 */
package com.velsavik.viewer.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.OnWrapperRefreshListener
import com.velsavik.sdk.kotlinextend.gone
import com.velsavik.sdk.kotlinextend.visible
import com.velsavik.sdk.models.task.TaskCategory
import com.velsavik.sdk.utils.PxLogUtil
import com.google.android.material.tabs.TabLayout

class TaskAllFragment : BaseFragment(), OnWrapperRefreshListener {

    companion object {
        /**
         * A category with this id gets the place page instead of a task list page.
         */
        const val PLACE_CATEGORY_ID = "1"

        @JvmStatic
        fun newInstance() = TaskAllFragment()
    }

    private lateinit var listCategory: List<TaskCategory>
    /**
     * Child pages in the same order as listCategory, so one pager position indexes both lists.
     */
    private val fragments = arrayListOf<Fragment>()

    private val viewModel: TaskAllViewModel by viewModels()
    private var taskPagerAdapter: MyFragmentPagerAdapter? = null

    /**
     * Set only when a refresh refetches categories, so the observer can stop that spinner once any
     * result arrives.
     */
    private var outerSwipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_task_all, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getTaskCategories()
        // This also runs on a failed fetch with null, which skips the rebuild but still ends the
        // refresh spinner.
        viewModel.taskCategoriesLiveData.observe(viewLifecycleOwner) { listCategoryTemp ->
            if (!listCategoryTemp.isNullOrEmpty()) {
                listCategory = listCategoryTemp
                initView()
            }
            outerSwipeRefreshLayout?.isRefreshing = false
        }
    }

    private fun initView() {
        // Each new category list rebuilds every page, so old pages are dropped to keep the list
        // aligned with listCategory.
        fragments.clear()
        listCategory.forEach { category ->
            if (PLACE_CATEGORY_ID == category.id) {
                fragments.add(TaskPlaceFragment.newInstance())
            } else {
                fragments.add(TaskListFragment.newInstance(TaskListFragment.makeArgs(category.value ?: "all")))
            }
        }

        requireView().findViewById<ViewPager>(R.id.view_pager).apply {
            adapter = MyFragmentPagerAdapter().also {
                taskPagerAdapter = it
            }
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Page 0 shows the label again only if a page change hid it, so a label hidden
                    // through setInitialTextView stays hidden.
                    if (position == 0) {
                        PxLogUtil.addAliLog("task-list-categories-location")
                        if (hasHideInitials) {
                            requireView().findViewById<TextView>(R.id.initial_text_view).visible()
                            hasHideInitials = false
                        }
                    } else {
                        // For example, moving from page 0 to page 2 logs the value of category 2,
                        // hides a visible label and sets hasHideInitials.
                        PxLogUtil.addAliLog("task-list-categories-${listCategory[position].value}")
                        if (requireView().findViewById<TextView>(R.id.initial_text_view).visibility == View.VISIBLE) {
                            requireView().findViewById<TextView>(R.id.initial_text_view).gone()
                            hasHideInitials = true
                        }
                    }

                }
            })
        }

        requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
            setupWithViewPager(requireView().findViewById(R.id.view_pager))
            // Gives each tab an 8 dp left margin; the cast requires the tab view to sit in a
            // LinearLayout.
            for (i in 0 until listCategory.size) {
                getTabAt(i)?.let {
                    it.view?.let { view ->
                        val layout = view.layoutParams as LinearLayout.LayoutParams
                        layout.leftMargin = MeasUtils.dpToPx(8f)
                        view.layoutParams = layout
                        view.invalidate()
                    }
                }
            }
            invalidate()
        }
    }

    // Set when the initials label was hidden by leaving the first page, so it is shown again on return
    private var hasHideInitials = false

    /**
     * The label shows only when asked and the pager is on page 0; the text is uppercased, and null
     * text empties it.
     */
    fun setInitialTextView(visible: Boolean, text: String? = null) {
        requireView().findViewById<TextView>(R.id.initial_text_view).visibility =
            if (visible && requireView().findViewById<ViewPager>(R.id.view_pager).currentItem == 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.initial_text_view).text = text?.uppercase()
    }

    /**
     * Reads fragments and listCategory live, so both must have the same length; only the current
     * page is resumed.
     */
    inner class MyFragmentPagerAdapter : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): CharSequence? = listCategory[position].name
    }

    override fun onWrapperRefresh(refreshLayout: SwipeRefreshLayout) {
        // Before any categories load there is no page to delegate to, so the refresh refetches the
        // categories instead.
        if (fragments.isNullOrEmpty()) {
            this.outerSwipeRefreshLayout = refreshLayout
            viewModel.getTaskCategories()
        } else {
            (fragments[requireView().findViewById<ViewPager>(R.id.view_pager).currentItem] as OnWrapperRefreshListener).onWrapperRefresh(refreshLayout)
        }
    }

}
