/*
 * Reads the Alipay account and the withdrawable amount from the WalletWithdrawViewModel shared by
 * the activity, then fills in the page and wires its buttons. Submit asks the view model to
 * withdraw to the account. Delete confirms in a dialog and then asks the view model to delete.
 * Edit opens ModifyAlipayAccountFragment for a result. All of this happens only when the live data
 * already holds an account as the view is created; otherwise the page keeps its layout defaults
 * and the buttons do nothing. An edited account that comes back replaces walletAccount and redraws
 * only the account text.
 */
package com.velsavik.viewer.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.wallet.WalletAccount
import com.velsavik.sdk.utils.DecimalFormatUtil
import com.velsavik.sdk.utils.StringUtil
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.sdk.webview.WebViewActivity

/**
 * Shows the saved Alipay account from the shared view model and lets the user withdraw to it,
 * delete it or edit it.
 */
class AlipayApplyWithdrawFragment : BaseFragment() {

    /**
     * Scoped to the activity, so values set there before this fragment was created are visible
     * here.
     */
    private lateinit var viewModel: WalletWithdrawViewModel
    /**
     * Assigned only when the live data holds an account, and the buttons that read it are wired
     * only in that case, so it is set before they can use it.
     */
    private lateinit var walletAccount: WalletAccount
    /**
     * Kept so onDestroyView can close a delete confirmation that is still showing.
     */
    private var alertDialog: AlertDialog? = null

    companion object {
        private const val REQUEST_CODE_MODIFY_ALIPAY_ACCOUNT = 1212

        @JvmStatic
        fun newInstance(): AlipayApplyWithdrawFragment {
            return AlipayApplyWithdrawFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_alipay_apply_withdraw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(WalletWithdrawViewModel::class.java)
        // value is read once, not observed, so later changes to the live data don't refresh this
        // page.
        viewModel.alipayAccountLiveData.value?.data?.let {
            walletAccount = it
            requireView().findViewById<TextView>(R.id.withdrawal_name_text_view).text = App.getInstance().loginPreferences.realName
            setData()
            requireView().findViewById<TextView>(R.id.withdrawal_amount_text_view).text = String.format(getString(R.string.amount_yuan),
                    DecimalFormatUtil.formatMax2Decimal(viewModel.canWithDrawMoney))

            requireView().findViewById<TextView>(R.id.delete_account_text_view).setOnClickListener {
                deleteAlipayAccount()
            }

            requireView().findViewById<TextView>(R.id.modify_account_text_view).setOnClickListener {
                HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_MODIFY_ALIPAY_ACCOUNT, ModifyAlipayAccountFragment::class.java, ModifyAlipayAccountFragment.makeArgs(walletAccount))
            }

            // Reads walletAccount at tap time, so an account edited through onActivityResult is
            // the one withdrawn to.
            requireView().findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener { viewModel.walletWithdraw(walletAccount.accountId) }

            requireView().findViewById<TextView>(R.id.tax_settlement_text_view).setOnClickListener {
                WebViewActivity.startWebViewActivity(context, WebPathUtil.getWalletWithdrawDescriptionUrl())
            }
        }
    }

    /**
     * The account is shown with its middle part hidden.
     */
    private fun setData() {
        // A null accountNumber sets the text to null, which leaves the view empty.
        requireView().findViewById<TextView>(R.id.alipay_account_text_view).text =
                walletAccount.accountNumber?.let { StringUtil.getHidePartialAlipayAccountString(it) }
    }

    private fun deleteAlipayAccount() {
        // The positive button deletes the account held in the live data, not walletAccount, and
        // does nothing if the live data has no account by then.
        alertDialog = AlertDialog.Builder(requireActivity())
                .setMessage(R.string.are_you_sure_to_delete_your_alipay_account)
                .setPositiveButton(R.string.delete) { dialog, _ ->
                    viewModel.alipayAccountLiveData.value?.data?.let { viewModel.deleteAccount(it.accountId, true) }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed edit leaves the shown account unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_MODIFY_ALIPAY_ACCOUNT -> {
                // A null intent returns here, and a null account read from it is skipped.
                val walletAccount1 = ModifyAlipayAccountFragment.getWalletAccount(data ?: return)
                walletAccount1?.let {
                    walletAccount = it
                    setData()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the dialog from outliving the view it was opened from; clearing the field drops
        // the reference.
        alertDialog?.dismiss()
        alertDialog = null
    }
}
