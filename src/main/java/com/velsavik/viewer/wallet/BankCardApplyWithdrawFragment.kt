/*
 * Shows the user's saved bank card as a withdrawal target and lets them withdraw, delete the card
 * or edit it. The card comes from the activity-scoped WalletWithdrawViewModel, so this screen
 * shares its account data and withdrawable amount with the other wallet screens. onViewCreated
 * copies that account into walletAccount, fills the views through setData and showBankCardNumber,
 * and wires the buttons. An edited account comes back through onActivityResult, which replaces
 * walletAccount and calls setData again. The delete dialog is kept in a field so onDestroyView can
 * close it.
 */
package com.velsavik.viewer.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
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

class BankCardApplyWithdrawFragment : BaseFragment() {


    /**
     * Scoped to the activity, so every wallet fragment in the same activity gets the same instance
     * and its LiveData.
     */
    private lateinit var viewModel: WalletWithdrawViewModel
    /**
     * Set only when the view model already holds a bank card account, and replaced after a
     * successful edit; reading it before either step throws.
     */
    private lateinit var walletAccount: WalletAccount
    /**
     * Held only so onDestroyView can dismiss a dialog that is still showing.
     */
    private var alertDialog: AlertDialog? = null

    companion object {
        /**
         * Matched in onActivityResult to tell the edit-account result apart from any other result.
         */
        private const val REQUEST_CODE_MODIFY_BANK_ACCOUNT = 1213

        @JvmStatic
        fun newInstance(): BankCardApplyWithdrawFragment {
            return BankCardApplyWithdrawFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bank_card_apply_withdraw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(
                WalletWithdrawViewModel::class.java
        )
        // If the LiveData has no account yet, none of the fields are filled and no click listener
        // is set, so the screen stays inert.
        viewModel.bankcardAccountLiveData.value?.data?.let {
            walletAccount = it
            requireView().findViewById<TextView>(R.id.withdrawal_name_text_view).text = App.getInstance().loginPreferences.realName
            setData()
            requireView().findViewById<TextView>(R.id.withdrawal_amount_text_view).text = String.format(getString(R.string.amount_yuan),
                    DecimalFormatUtil.formatMax2Decimal(viewModel.canWithDrawMoney))

            requireView().findViewById<ImageButton>(R.id.bank_card_number_visibility_image_button).setOnClickListener {
                // The button's selected state is the only record of whether the full number is
                // shown; each click flips it.
                val show = !requireView().findViewById<ImageButton>(R.id.bank_card_number_visibility_image_button).isSelected
                requireView().findViewById<ImageButton>(R.id.bank_card_number_visibility_image_button).setSelected(show)
                showBankCardNumber(show, walletAccount.accountNumber)
            }

            requireView().findViewById<TextView>(R.id.delete_account_text_view).setOnClickListener {
                deleteBankCardAccount()
            }

            requireView().findViewById<TextView>(R.id.modify_account_text_view).setOnClickListener {
                HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_MODIFY_BANK_ACCOUNT, ModifyBankCardAccountFragment::class.java, ModifyBankCardAccountFragment.makeArgs(walletAccount))
            }

            // Uses the current walletAccount, so after an edit the withdrawal goes to the edited
            // account's id.
            requireView().findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener { viewModel.walletWithdraw(walletAccount.accountId) }

            requireView().findViewById<TextView>(R.id.tax_settlement_text_view).setOnClickListener {
                WebViewActivity.startWebViewActivity(context, WebPathUtil.getWalletWithdrawDescriptionUrl())
            }
        }
    }

    private fun setData() {
        // An accountType of 3 shows the cmb string, and every other value, including unknown ones,
        // shows icbc.
        requireView().findViewById<TextView>(R.id.bank_name_text_view).text = when (walletAccount.accountType) {
            3 -> getString(R.string.cmb)
            else -> getString(R.string.icbc)
        }
        requireView().findViewById<TextView>(R.id.branch_bank_name_text_view).text = walletAccount.branchBank
        requireView().findViewById<TextView>(R.id.branch_bank_address_text_view).text = walletAccount.city
        // Reuses the visibility button's current state, so a refresh after an edit keeps the
        // number shown or masked as it was.
        showBankCardNumber(requireView().findViewById<ImageButton>(R.id.bank_card_number_visibility_image_button).isSelected, walletAccount.accountNumber)
    }

    private fun showBankCardNumber(isShow: Boolean, accountNumber: String?) {
        // A null account number leaves the number view unchanged.
        accountNumber?.let {
            val bankCardNumber = if (isShow) {
                it
            } else {
                StringUtil.getHidePartialBankCardNumberString(it)
            }
            // Group the digits in blocks of four, without a trailing space
            val bankCardNumberChars = bankCardNumber.map { char -> char.toString() }.toMutableList()
            // The grouping counts characters of the masked or plain string alike; for "12345678" a
            // space follows index 3 but not index 7, because 8 equals the length, giving "1234
            // 5678".
            bankCardNumberChars.forEachIndexed { index, element ->
                if ((index + 1) % 4 == 0 && (index + 1) != bankCardNumber.length) {
                    bankCardNumberChars[index] += " "
                }
            }
            requireView().findViewById<TextView>(R.id.bank_card_number_text_view).text = bankCardNumberChars.joinToString("")
        }
    }

    private fun deleteBankCardAccount() {
        // On confirm, the account id is read from the LiveData at click time, not from
        // walletAccount.
        alertDialog = AlertDialog.Builder(requireActivity())
                .setMessage(R.string.are_you_sure_to_delete_your_bank_card)
                .setPositiveButton(R.string.delete) { dialog, which ->
                    viewModel.bankcardAccountLiveData.value?.data?.let { viewModel.deleteAccount(it.accountId, false) }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as a cancel, leaves the shown account untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_MODIFY_BANK_ACCOUNT -> {
                // A missing result Intent ends the method early, and a null account from it keeps
                // the old one.
                val walletAccount1 = ModifyBankCardAccountFragment.getWalletAccount(data
                        ?: return)
                walletAccount1?.let {
                    walletAccount = it
                    setData()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a delete dialog left open when the view goes away, so it does not outlive the
        // view.
        alertDialog?.dismiss()
        alertDialog = null
    }
}
