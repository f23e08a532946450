/*
 * Supplies the two withdrawal tabs, Alipay at position 0 and bank card at position 1. Each tab
 * shows either a withdraw page or a create-account page, depending on a flag. Both flags start
 * false, so both tabs show create pages until the setters are called. Each setter triggers
 * notifyDataSetChanged, and together with POSITION_NONE this makes the pager rebuild its pages
 * through getItem.
 */
package com.velsavik.viewer.wallet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.app.mobile.App
import com.ixnoto.viewer.main.R

class WalletWithdrawPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var hasAlipayWalletAccount = false
    private var hasBankcardWalletAccount = false

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> if (hasAlipayWalletAccount) {
                AlipayApplyWithdrawFragment.newInstance()
            } else {
                CreateAlipayAccountFragment.newInstance()
            }
            1 -> if (hasBankcardWalletAccount) {
                BankCardApplyWithdrawFragment.newInstance()
            } else {
                CreateBankCardAccountFragment.newInstance()
            }
            else -> throw IllegalArgumentException("There is no tab fragment at position: $position")
        }
    }

    override fun getCount() = TAB_COUNT

    /**
     * Reporting every page as gone makes each notifyDataSetChanged recreate every page, so a flag
     * change swaps the fragment type.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence {
        // Titles come from application resources by position. A position outside 0..1 throws on
        // the array lookup.
        return App.getInstance().resources.getString(PAGE_TITLE_RES[position])
    }

    fun setAlipayWalletAccount(hasAlipayWalletAccount: Boolean) {
        this.hasAlipayWalletAccount = hasAlipayWalletAccount
        notifyDataSetChanged()
    }

    fun setBankcardWalletAccount(hasBankcardWalletAccount: Boolean) {
        this.hasBankcardWalletAccount = hasBankcardWalletAccount
        notifyDataSetChanged()
    }

    companion object {
        private const val TAB_COUNT = 2

        private val PAGE_TITLE_RES = intArrayOf(R.string.alipay, R.string.bank_card)
    }
}
