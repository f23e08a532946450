/*
 * Builds the three pages of a fragment pager and keeps an array of the fragment currently live at
 * each position. getItem creates a fresh page, instantiateItem records whatever fragment the base
 * class returns, whether newly built or restored from the FragmentManager, and destroyItem clears
 * that slot.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomePageAdapter(fm: FragmentManager, val listener: () -> Unit) : FragmentPagerAdapter(fm) {

    companion object {
        const val FRAGMENT_COUNT = 3
    }

    /**
     * Indexed by page position; a slot is null until its page is instantiated and again after
     * destroyItem.
     */
    val fragments = arrayOfNulls<Fragment>(FRAGMENT_COUNT)

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                DiscoverFeedFragment.newInstance(Bundle())
            }
            1 -> {
                FeedV2Fragment.newInstance(FeedV2Fragment.makeArgs())
                        .also {
                            it.switchRecommendTabListener = listener
                        }
            }
            2 -> {
                Fragment()
            }
            else -> {
                throw IllegalArgumentException("There is no tab fragment at position:$position")
            }
        }.also {
            fragments[position] = it
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class can return an existing fragment without calling getItem, so recording it
        // here keeps the array accurate after a restore.
        return (super.instantiateItem(container, position) as Fragment).also {
            fragments[position] = it
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        fragments[position] = null
    }

    override fun getCount(): Int {
        return FRAGMENT_COUNT
    }

}
