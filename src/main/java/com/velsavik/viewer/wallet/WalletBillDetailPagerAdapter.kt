/*
 * Supplies the two bill detail pages, income records at position 0 and withdrawal records at
 * position 1, with titles from FRAGMENT_NAME. The base FragmentPagerAdapter creates pages through
 * getItem and resumes only the visible one. instantiateItem and destroyItem keep the fragments
 * array in step with the pages currently attached: a slot is filled when its page is attached and
 * cleared when it is destroyed.
 */
package com.velsavik.viewer.wallet

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WalletBillDetailPagerAdapter(fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        /**
         * Must match the size of FRAGMENT_NAME and the branches in getItem, or getPageTitle or
         * getItem fails for any extra position.
         */
        private const val FRAGMENT_COUNT = 2
        private val FRAGMENT_NAME = arrayOf("收入记录", "提现记录")
        private const val TAB_INCOME = 0
        private const val TAB_WITHDRAW = 1

        /**
         * Held in the companion, so these slots are shared by every adapter instance.
         */
        private val fragments = arrayOfNulls<Fragment>(2)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return FRAGMENT_NAME[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // The base class may hand back a fragment already in the FragmentManager without calling
        // getItem, so the slot is filled here rather than in getItem.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        fragments[position] = null
    }

    override fun getItem(position: Int): Fragment {
        // Any position other than 0 or 1 throws IllegalStateException.
        return when (position) {
            TAB_INCOME -> WalletIncomeRecordFragment.newInstance(Bundle())
            TAB_WITHDRAW -> WalletWithdrawRecordFragment.newInstance(Bundle())
            else -> throw IllegalStateException("Position $position is not valid!")
        }
    }

    override fun getCount(): Int {
        return FRAGMENT_COUNT
    }
}
