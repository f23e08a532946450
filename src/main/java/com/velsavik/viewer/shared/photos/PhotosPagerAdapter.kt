/*
 * Supplies the pages of a photo pager for one DiscoverItem. A CATEGORY item gets two
 * PhotosFragment pages, the same item narrowed to the POPULAR and FRESH features, and any other
 * type gets one page showing the item unchanged. instantiateItem and destroyItem keep the
 * fragments array in step with the pages that exist, so getTabFragmentAtIndex and
 * setOnFragmentScrollListener reach only live fragments.
 */
package com.velsavik.viewer.shared.photos

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.interfaces.OnFragmentScrollListener
import com.velsavik.sdk.models.discoverphoto.DiscoverItem

class PhotosPagerAdapter(fm: FragmentManager, private val discoverItem: DiscoverItem) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        /**
         * Indexed by position in getPageTitle; with a single page only the first title is used.
         */
        private val PAGE_TITLE_RES = intArrayOf(R.string.remen, R.string.creat_date)

        private const val TAB_COUNT_DISCOVER_CATEGORY = 2
        private const val TAB_INDEX_DISCOVER_POPULAR = 0
        private const val TAB_INDEX_DISCOVER_FRESH = 1
    }

    /**
     * Holds the live fragment for each position, or null before instantiateItem and after
     * destroyItem; its size, fixed here from getTabsCount, is also the page count.
     */
    private val fragments = arrayOfNulls<PhotosFragment>(getTabsCount())
    private var onFragmentScrollListener: OnFragmentScrollListener? = null

    private fun getTabsCount() = when (discoverItem.type) {
        DiscoverItem.Type.CATEGORY -> TAB_COUNT_DISCOVER_CATEGORY
        else -> 1
    }

    fun shouldShowCategoryTabs() = discoverItem.type == DiscoverItem.Type.CATEGORY

    override fun getItem(position: Int): Fragment {
        var item = discoverItem
        if (shouldShowCategoryTabs()) {
            item = when (position) {
                TAB_INDEX_DISCOVER_POPULAR -> discoverItem.withFeature(DiscoverItem.Feature.POPULAR)
                TAB_INDEX_DISCOVER_FRESH -> discoverItem.withFeature(DiscoverItem.Feature.FRESH)
                else -> item
            }
        }
        val args = PhotosFragment.makeArgs(item, false)
        return PhotosFragment.newInstance(args)
    }


    override fun getPageTitle(position: Int): String =
            App.context.getString(PAGE_TITLE_RES[position])

    override fun getCount(): Int = fragments.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super returns the fragment the FragmentManager already holds for this position if there
        // is one, else a new one from getItem, so the stored listener is attached in both cases,
        // including a listener set before this page existed.
        val fragment = super.instantiateItem(container, position) as PhotosFragment
        fragment.setOnFragmentScrollListener(onFragmentScrollListener)
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        fragments[position] = null
    }

    fun getTabFragmentAtIndex(index: Int): PhotosFragment? {
        // An index that is in range still yields null when that page has not been instantiated yet
        // or has been destroyed.
        if (index >= count) {
            throw IllegalArgumentException("There is no tab fragment at position: $index")
        }
        return fragments[index]
    }

    fun setOnFragmentScrollListener(onFragmentScrollListener: OnFragmentScrollListener?) {
        this.onFragmentScrollListener = onFragmentScrollListener
        for (fragment in fragments) {
            fragment?.setOnFragmentScrollListener(onFragmentScrollListener)
        }
    }
}
