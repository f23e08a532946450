/*
 * A FragmentStatePagerAdapter that also keeps an array of live page fragments, indexed by
 * position. instantiateItem records each fragment it returns and destroyItem clears that slot, so
 * fragments[i] is non-null only while page i exists. Subclasses supply pages through getChildItem,
 * and only the current page is resumed.
 */
package com.velsavik.viewer.homefeed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class ExcellentPersonPagerSateAdapter(private val tabTitles: Array<String>, fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Sized by the number of titles, which getCount also returns, so every valid position has a
     * slot.
     */
    val fragments = arrayOfNulls<Fragment>(tabTitles.size)


    override fun getItem(position: Int): Fragment {
        // A null from getChildItem becomes an IllegalStateException naming the position.
        return getChildItem(position) ?: throw IllegalStateException("Position $position is not valid!")
    }

    abstract fun getChildItem(position: Int): Fragment?

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position) as Fragment
        fragments[position] = item
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        fragments[position] = null
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getPageTitle(position: Int): String {
        return tabTitles[position]
    }

}
