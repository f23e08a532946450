/*
 * Builds the task home screen: a toolbar with search, a two-tab pager for all tasks and the user's
 * own tasks, a shared pull-to-refresh layout, and header cards that open filtered task lists. Both
 * child fragments are created once with this fragment and handed to the pager adapter by position.
 * Selecting the last tab checks login and may switch back to the first tab. A refresh gesture is
 * forwarded to whichever child is current, so each child must implement OnWrapperRefreshListener.
 */
package com.velsavik.viewer.task

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.search.SearchActivity
import com.velsavik.core.app.adapter.SimplePagerAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.ui.PxSwipeToRefreshLayout
import com.velsavik.core.app.utils.OnWrapperRefreshListener
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.LocationUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout

class TaskHomeFragment : BaseFragment() {

    companion object {
        /**
         * Hands the given bundle to the fragment as its arguments; a null bundle is allowed and
         * leaves arguments null.
         */
        @JvmStatic
        fun newInstance(args: Bundle?): TaskHomeFragment {
            return TaskHomeFragment().apply {
                arguments = args
            }
        }
    }

    private val fragments = listOf<Fragment>(
        TaskAllFragment.newInstance(),
        TaskListFragment.newInstance(TaskListFragment.makeArgs(TaskListFragment.VALUE_CATEGORY_MINE))
    )

    /**
     * Sampled at construction. If false, the first selection of the mine tab while
     * User.isLoginApp() holds forces one refresh of that tab, and the flag then stays true.
     */
    private var logined = User.isLoginCurrentUser()

    private lateinit var taskPagerAdapter: SimplePagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            inflateMenu(R.menu.menu_search)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            setOnMenuItemClickListener {
                // Only the search item opens SearchActivity with the task content type, but the
                // lambda returns true for every item, marking each click handled.
                if (it.itemId == R.id.menu_item_search) {
                    Intent(activity, SearchActivity::class.java).apply {
                        putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_TASK)
                    }.also {
                        startActivity(it)
                    }
                    PxLogUtil.addAliLog("task-list-search")
                }
                true
            }
        }
        // Titles are all and mine, in the same order as fragments. Any position past 1 yields
        // null.
        taskPagerAdapter = object : SimplePagerAdapter(arrayOf(getString(R.string.all), getString(R.string.mine)), childFragmentManager) {
            override fun getChildItem(position: Int): Fragment? {
                return when (position) {
                    0 -> this@TaskHomeFragment.fragments[0]
                    1 -> this@TaskHomeFragment.fragments[1]
                    else -> null
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).apply {
            // Equals the page count (2), so neither page is dropped from the pager while the other
            // is shown.
            offscreenPageLimit = taskPagerAdapter.count
            adapter = taskPagerAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // With two titles, count - 1 is 1, so this branch runs for the mine tab.
                    if (position == taskPagerAdapter.count - 1) {
                        // The "mine" tab needs a login; switch back to the first tab otherwise
                        if (!User.isLoginApp()) {
                            // The deferred switch looks the view up again with view?., so nothing
                            // happens if the view is gone when the 200 ms delay ends.
                            requireView().findViewById<SlidingTabLayout>(R.id.scope_tab_layout).postDelayed({
                                view?.findViewById<SlidingTabLayout>(R.id.scope_tab_layout)?.setCurrentTab(0)
                            }, 200)
                            return
                        }
                        if (!logined) {
                            (fragments[position] as OnWrapperRefreshListener).onWrapperRefresh(
                                requireView().findViewById(
                                    R.id.refresh_layout
                                )
                            )
                            logined = true
                        }
                        PxLogUtil.addAliLog("task-list-mine")
                    } else {
                        PxLogUtil.addAliLog("task-list-all-task")
                    }
                }
            })
        }
        // Binds the tab strip to the pager after the adapter is set, so the tab titles come from
        // taskPagerAdapter.
        requireView().findViewById<SlidingTabLayout>(R.id.scope_tab_layout).setViewPager(requireView().findViewById(
            R.id.view_pager
        ))
        // An offset of 0 means the app bar is fully expanded. Any collapse disables
        // pull-to-refresh.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            requireView().findViewById<PxSwipeToRefreshLayout>(R.id.refresh_layout).isEnabled = verticalOffset == 0
        }
        // Each refresh goes to the child at the pager's current item. For example, item 0
        // refreshes TaskAllFragment.
        OnRefreshObservable
            .create(requireView().findViewById(R.id.refresh_layout))
            .subscribe {
                (fragments[requireView().findViewById<ViewPager>(R.id.view_pager).currentItem] as OnWrapperRefreshListener).onWrapperRefresh(
                    requireView().findViewById(
                        R.id.refresh_layout
                    )
                )
            }
        initHeaderListener()
    }

    /**
     * Each card opens TaskListFragment in FragmentStackActivity with its own category. The city
     * list opens only from the LocationUtil.requestLocationServer callback, but its log event
     * fires on every click.
     */
    private fun initHeaderListener() {
        requireView().findViewById<CardView>(R.id.my_city_card_view).setOnClickListener {
            LocationUtil.requestLocationServer(requireActivity()) {
                FragmentStackActivity.startInstance(
                    context,
                    TaskListFragment::class.java,
                    TaskListFragment.makeArgs(TaskListFragment.VALUE_CATEGORY_CITY)
                )
            }
            PxLogUtil.addAliLog("task-list-my-city-icon")
        }
        requireView().findViewById<CardView>(R.id.new_task_card_view).setOnClickListener {
            FragmentStackActivity.startInstance(
                context, TaskListFragment::class.java,
                TaskListFragment.makeArgs(TaskListFragment.VALUE_CATEGORY_NEW)
            )
            PxLogUtil.addAliLog("task-list-new-task-icon")
        }
        requireView().findViewById<CardView>(R.id.double_chance_card_view).setOnClickListener {
            FragmentStackActivity.startInstance(
                context, TaskListFragment::class.java,
                TaskListFragment.makeArgs(TaskListFragment.VALUE_CATEGORY_DOUBLE_CHANCE)
            )
            PxLogUtil.addAliLog("task-list-recommend-icon")
        }
    }

}
