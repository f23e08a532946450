/*
 * Pager adapter over a fragment list and titles that may be string resource IDs or strings; the
 * page count follows the titles. Item IDs are baseId plus position, and getItemPosition always
 * returns POSITION_NONE, so after update or clear the pager drops old pages and asks for fragments
 * under fresh IDs.
 */
package com.velsavik.core.app.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.app.mobile.App

class PxFragmentPagerAdapter(
        fm: FragmentManager,
        private var mFragments: List<Fragment>,
        private var titles: List<Any?>?)
    : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var baseId: Long = 0

    override fun getCount() = titles?.size ?: 0

    /**
     * Int titles become resource strings, String titles are used as is, and anything else is
     * empty.
     */
    override fun getPageTitle(position: Int) = titles!![position].let {
        if (it is Int) App.getInstance().resources.getString(it) else ""
    }.let { (titles!![position] as? String) ?: it } as CharSequence


    override fun getItem(position: Int) = mFragments[position]

    override fun getItemId(position: Int): Long = baseId + position

    fun changeId(n:Int) {
        // E.g. with 3 pages, baseId 0 and n 3, baseId becomes 6, so new IDs start past the old 0
        // to 2.
        baseId += count + n

    }
    fun clear() {
        changeId(titles?.size ?: 1)
        mFragments = emptyList()
        titles = emptyList()
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            super.instantiateItem(container, position) as Fragment

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    fun update(fragment: List<Fragment>, titles: List<String>) {
        changeId(titles.size)
        mFragments = fragment
        this.titles = titles
        notifyDataSetChanged()
    }
}
