/*
 * Shows the withdrawal screen. It reads the withdrawable amount from its arguments, gets an
 * activity-scoped WalletWithdrawViewModel and sets up a two-tab pager. ViewModel LiveData then
 * drives the UI: error messages become toasts, and the Alipay and bank card account results switch
 * each tab between a withdraw page and a create-account page. A withdraw result opens a result
 * dialog, and the dialog's callback finishes the activity with RESULT_OK. Instances are built as
 * newInstance(makeArgs(amount)).
 */
package com.velsavik.viewer.wallet

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.NoSwipeViewPager
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.ToastUtil
import com.google.android.material.tabs.TabLayout

/**
 * 钱包提现页
 */
class WalletWithdrawFragment : BaseFragment() {

    private lateinit var viewModel: WalletWithdrawViewModel

    private lateinit var walletWithdrawPagerAdapter: WalletWithdrawPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallet_withdraw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or a missing key both yield 0.0.
        val canWithDraw = arguments?.getDouble(KEY_CAN_WITHDRAW_MONEY) ?: 0.0
        // Scoping the ViewModel to the activity lets other fragments of the same activity share
        // it. The factory, and so canWithDraw, is used only when no instance exists yet.
        viewModel = ViewModelProviders.of(requireActivity(), WalletWithdrawFactory(canWithDraw)).get(WalletWithdrawViewModel::class.java)

        activity?.setTitle(getString(R.string.withdrawals))

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        walletWithdrawPagerAdapter = WalletWithdrawPagerAdapter(childFragmentManager)
        val viewpager = view.findViewById<NoSwipeViewPager>(R.id.viewpager)
        viewpager.adapter = walletWithdrawPagerAdapter
        // The limit equals the page count (2), so both tab pages stay alive while the user
        // switches tabs.
        viewpager.offscreenPageLimit = walletWithdrawPagerAdapter.getCount()
        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewpager)

        viewModel.errorMessageLiveData.observe(this) { message: String ->
            ToastUtil.toast(message)
        }

        // SUCCESS means the account exists and ERROR is treated as no account. Any other status
        // leaves the tab as it is.
        viewModel.alipayAccountLiveData.observe(this) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> walletWithdrawPagerAdapter.setAlipayWalletAccount(true)
                ApiResponse.Status.ERROR -> walletWithdrawPagerAdapter.setAlipayWalletAccount(false)
                else -> {
                    // do nothing
                }
            }
        }

        viewModel.bankcardAccountLiveData.observe(this) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> walletWithdrawPagerAdapter.setBankcardWalletAccount(true)
                ApiResponse.Status.ERROR -> walletWithdrawPagerAdapter.setBankcardWalletAccount(false)
                else -> {
                    // do nothing
                }
            }
        }

        viewModel.walletWithdrawLiveData.observe(this) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> walletWithdrawResult(true)
                ApiResponse.Status.ERROR -> walletWithdrawResult(false)
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * The dialog lives in this fragment's child manager. Its callback closes the whole activity
     * with RESULT_OK, whatever isSuccess was.
     */
    private fun walletWithdrawResult(isSuccess: Boolean) {
        val fragment = ApplyWithdrawResultDialogFragment.newInstance(ApplyWithdrawResultDialogFragment.makeArgs(isSuccess))
        fragment.show(childFragmentManager, "ApplyWithdrawResultDialogFragment")
        fragment.setCallbackListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    companion object {
        private const val CLASS_NAME = "WalletWithdrawFragment"
        /**
         * Prefixing the class name keeps the argument key distinct from other bundle keys.
         */
        private const val KEY_CAN_WITHDRAW_MONEY = "$CLASS_NAME.KEY_CAN_WITHDRAW_MONEY"

        @JvmStatic
        fun newInstance(args: Bundle): WalletWithdrawFragment {
            return WalletWithdrawFragment().apply {
                arguments = args
            }
        }

        @JvmStatic
        fun makeArgs(canWithDraw: Double): Bundle {
            return Bundle().apply {
                putDouble(KEY_CAN_WITHDRAW_MONEY, canWithDraw)
            }
        }
    }


}
