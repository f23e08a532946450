package com.velsavik.viewer.task

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.search.SearchActivity
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.task.Task
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/** Shooting tasks (older app): the task home lists the cities with tasks and the tasks of a category and of a city; its search lists the matching tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class TaskHomeFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServers.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServers.stop()
        }
    }

    @Test
    fun tasksAreBrowsedByCategoryAndByCity() {
        OldAppSession.signIn("86-13800000001", "secret1")
        HeadlessFragmentStackActivity.startInstance(RuntimeEnvironment.getApplication(), TaskHomeFragment::class.java, null)
        val home = next()
        // The first page is the places page: the cities with tasks, most first, then every city by its spelling.
        var all: TaskAllFragment? = null
        OldAppSession.waitFor("the places") { all = fragments(home).filterIsInstance<TaskAllFragment>().firstOrNull(); !cities(all).isNullOrEmpty() }
        assertEquals(listOf("Hangzhou", "Beijing", "Shanghai", "Beijing", "Hangzhou", "Shanghai"), cities(all))

        all!!.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 3 // Street
        OldAppSession.waitFor("the street tasks") { tasks(all!!, "street") == listOf("k4", "k2") }

        val places = all!!.childFragmentManager.fragments.filterIsInstance<TaskPlaceFragment>().single()
        val cityAdapter = places.requireView().findViewById<RecyclerView>(R.id.city_recycler_view).adapter as TaskCityAdapter
        cityAdapter.onItemClickListener!!.onClick(0)
        val city = next()
        OldAppSession.waitFor("the tasks in Hangzhou") { fragments(city).filterIsInstance<TaskListFragment>().firstOrNull()?.let { items(it) } == listOf("k4", "k1") }
    }

    @Test
    fun pullingTheListDownReloadsTheShownPage() {
        OldAppSession.signIn("86-13800000001", "secret1")
        HeadlessFragmentStackActivity.startInstance(RuntimeEnvironment.getApplication(), TaskHomeFragment::class.java, null)
        val home = next()
        OldAppSession.waitFor("the places") { !cities(fragments(home).filterIsInstance<TaskAllFragment>().firstOrNull()).isNullOrEmpty() }
        // A pull on the list: the spinner turns until the shown page has reloaded. The layout hands a pull on once its
        // spinner's animation has ended on a drawn frame, which Robolectric never draws, so the test hands it on.
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        OldAppSession.waitFor("the reloaded page") { !refresh.isRefreshing }
    }

    @Test
    fun searchListsTheMatchingTasksUnderItsHeader() {
        OldAppSession.signIn("86-13800000001", "secret1")
        HeadlessFragmentStackActivity.startInstance(RuntimeEnvironment.getApplication(), TaskHomeFragment::class.java, null)
        next().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item_search, 0)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        search.findViewById<SearchView>(R.id.search_view).setQuery("market", true)
        // Row 0 is the header naming the query (it binds no task); the tasks found follow it.
        OldAppSession.waitFor("the tasks found") { search.findViewById<RecyclerView>(R.id.recycler_view_rx)?.findViewHolderForAdapterPosition(0) != null }
        val list = search.findViewById<RecyclerView>(R.id.recycler_view_rx)
        assertEquals("以下为任务名称或主题名称包含\"market\"的相关任务", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Night market"), (list.adapter as SimpleDataItemAdapter<Task, *>).items.map { it.title })
        // The first card is laid out below the header, with room to show its task.
        OldAppSession.waitFor("the first task card") { list.findViewHolderForAdapterPosition(1) != null }
        val card = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(card.height > 0 && card.bottom <= list.height)
        assertEquals("Night market", card.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    private fun next(): FragmentActivity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val type = Class.forName(intent.component!!.className).asSubclass(FragmentStackActivity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    private fun cities(all: TaskAllFragment?): List<String>? {
        val places = all?.childFragmentManager?.fragments?.filterIsInstance<TaskPlaceFragment>()?.firstOrNull()?.view ?: return null
        return (places.findViewById<RecyclerView>(R.id.city_recycler_view).adapter as TaskCityAdapter).data.map { it.name }
    }

    private fun tasks(all: TaskAllFragment, category: String): List<String>? =
        all.childFragmentManager.fragments.filterIsInstance<TaskListFragment>()
            .firstOrNull { it.arguments?.getString(TaskListFragment.KEY_CATEGORY) == category }?.let { items(it) }

    @Suppress("UNCHECKED_CAST")
    private fun items(list: TaskListFragment): List<String>? =
        (list.view?.findViewById<RecyclerView>(R.id.recycler_view_rx)?.adapter as? SimpleDataItemAdapter<Task, *>)?.items?.map { it.getId() }
}
