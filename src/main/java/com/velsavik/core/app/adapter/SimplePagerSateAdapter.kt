/*
 * Same per-position fragment tracking, built on FragmentStatePagerAdapter, which removes fragments
 * leaving the retained window and keeps only their saved state. Slots empty more often, so
 * getFragmentAtIndex can return null for valid indices; at or past the title count it throws.
 */
package com.velsavik.core.app.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class SimplePagerSateAdapter(private val tabTitles: Array<String>, fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments: Array<Fragment?> = arrayOfNulls(tabTitles.size)

    /**
     * A null from getChildItem throws; a page recreated from saved state still comes through
     * getItem.
     */
    override fun getItem(position: Int) = getChildItem(position) ?: throw IllegalStateException("Position $position is not valid!")

    abstract fun getChildItem(position: Int): Fragment?

    override fun instantiateItem(container: ViewGroup, position: Int): Any = (super.instantiateItem(container, position) as Fragment).apply { fragments[position] = this }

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
