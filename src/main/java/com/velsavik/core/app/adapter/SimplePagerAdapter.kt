/*
 * Pager adapter with fixed tab titles that takes each page's fragment from subclasses and records
 * the live instance per position. instantiateItem stores the fragment the manager returns, new or
 * restored, and destroyItem clears it. getFragmentAtIndex therefore gives null for unattached
 * pages and throws at or past the title count.
 */
package com.velsavik.core.app.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class SimplePagerAdapter constructor(private val tabTitles: Array<String>, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments: Array<Fragment?> = arrayOfNulls(tabTitles.size)

    /**
     * A null from getChildItem throws, so subclasses must supply a fragment for every title
     * position.
     */
    override fun getItem(position: Int) = getChildItem(position) ?: throw IllegalStateException("Position $position is not valid!")

    abstract fun getChildItem(position: Int): Fragment?

    override fun instantiateItem(container: ViewGroup, position: Int): Any = (super.instantiateItem(container, position) as Fragment).also { fragments[position] = it }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        fragments[position] = null
    }

    override fun getCount() = tabCount

    override fun getPageTitle(position: Int) = tabTitles[position]

    private val tabCount: Int
        get() = tabTitles.size

    fun getFragmentAtIndex(index: Int): Fragment? {
        if (index < tabCount) {
            return fragments[index]
        } else {
            throw IllegalArgumentException("There is no fragment at position: " + index)
        }

    }
}
