/*
 * Lets the user edit a saved bank card account, which arrives through the fragment arguments and
 * is shown prefilled. A shared text watcher keeps the submit button enabled only while all three
 * text fields are non-empty. A click checks the card number with Luhn and then passes the bank
 * choice and the three values to the view model. On a SUCCESS response, the edited values are
 * written onto the view model's account and returned to the hosting activity as a RESULT_OK extra
 * before the activity finishes. makeArgs, newInstance and getWalletAccount share one private key,
 * so callers must pass and read the account through them.
 */
package com.velsavik.viewer.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.SeparateTextWatcher
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.wallet.WalletAccount
import com.velsavik.sdk.utils.Luhn
import com.velsavik.sdk.utils.ToastUtil

class ModifyBankCardAccountFragment : BaseFragment() {

    private lateinit var viewModel: ModifyAccountViewModel

    /**
     * Attached to the branch, branch address and account fields; only onTextChanged acts,
     * re-evaluating the submit button from all three fields on every edit.
     */
    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            setSubmitButtonEnable()
        }

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_modify_bank_card_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an account argument the method stops here, so no view model, listeners or
        // observers are set up.
        val walletAccount = arguments?.getParcelable<WalletAccount>(KEY_WALLET_ACCOUNT) ?: return

        view.findViewById<UnderLineEditText>(R.id.name_edit_text).setText(App.getInstance().loginPreferences.realName)
        // Account type 3 is the CMB card, anything else falls back to ICBC
        if (walletAccount.accountType == 3) {
            view.findViewById<RadioGroup>(R.id.bank_radio_group).check(R.id.cmb_radio_button)
        } else {
            view.findViewById<RadioGroup>(R.id.bank_radio_group).check(R.id.icbc_radio_button)
        }

        view.findViewById<UnderLineEditText>(R.id.account_branch_edit_text).setText(walletAccount.branchBank)
        view.findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).setText(walletAccount.city)
        // This starting state is recomputed when the account number is set below, because the
        // watcher is already attached at that point.
        view.findViewById<AppCompatButton>(R.id.submit_button).isEnabled = true

        val viewModelFactory = ModifyAccountFactory(walletAccount)
        // The factory hands the incoming account to the view model; modifyComplete later mutates
        // that same object before returning it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ModifyAccountViewModel::class.java)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<UnderLineEditText>(R.id.account_branch_edit_text).addTextChangedListener(textWatcher)
        view.findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).addTextChangedListener(textWatcher)
        view.findViewById<UnderLineEditText>(R.id.bank_account_edit_text).addTextChangedListener(textWatcher)
        view.findViewById<UnderLineEditText>(R.id.bank_account_edit_text).addTextChangedListener(SeparateTextWatcher(SeparateTextWatcher.FilterType.NUMBER, view.findViewById<UnderLineEditText>(R.id.bank_account_edit_text)))

        // Set after the watchers are attached so setSubmitButtonEnable runs on the prefilled
        // values; an empty branch or city then disables submit.
        view.findViewById<UnderLineEditText>(R.id.bank_account_edit_text).setText(walletAccount.accountNumber)

        view.findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener {

            // Spaces are stripped from each field, so a number shown as "6222 0212" is checked and
            // sent as "62220212".
            val accountBranch = view.findViewById<UnderLineEditText>(R.id.account_branch_edit_text).text.toString().replace(" ", "")
            val accountBranchAddress = view.findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).text.toString().replace(" ", "")
            val bankAccount = view.findViewById<UnderLineEditText>(R.id.bank_account_edit_text).text.toString().replace(" ", "")

            // A failed check shows a toast and sends nothing.
            if (!Luhn(bankAccount).check()) {
                ToastUtil.toast(getString(R.string.wrong_bank_card_number))
                return@setOnClickListener
            }

            // The boolean is true when the CMB button is checked; any other selection counts as
            // ICBC.
            viewModel.modifyBankCardAccount(
                    view.findViewById<RadioButton>(R.id.cmb_radio_button).isChecked,
                    accountBranch,
                    accountBranchAddress,
                    bankAccount)

        }

        // Errors from the view model are only shown as toasts; the screen stays open.
        viewModel.errorMessageLiveData.observe(this, Observer<String> {message ->
            ToastUtil.toast(message)
        })

        // Only SUCCESS closes the screen; other statuses are ignored here.
        viewModel.modifyBankCardLiveData.observe(this, Observer { response ->
            if (response.status == ApiResponse.Status.SUCCESS) {
                modifyComplete()
            }
        })
    }

    /**
     * Reads through view!!, so it must only run while the fragment's view exists, which holds
     * while its own fields fire the watcher.
     */
    private fun setSubmitButtonEnable() {
        val accountBranch = view!!.findViewById<UnderLineEditText>(R.id.account_branch_edit_text).text.toString().replace(" ", "")
        val accountBranchAddress = view!!.findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).text.toString().replace(" ", "")
        val bankAccount = view!!.findViewById<UnderLineEditText>(R.id.bank_account_edit_text).text.toString().replace(" ", "")

        view!!.findViewById<AppCompatButton>(R.id.submit_button).isEnabled = accountBranch.isNotEmpty()
                && accountBranchAddress.isNotEmpty()
                && bankAccount.isNotEmpty()
    }

    private fun modifyComplete() {

        // Values are reread from the fields with spaces removed, matching what was submitted.
        viewModel.walletAccount.branchBank = view!!.findViewById<UnderLineEditText>(R.id.account_branch_edit_text).text.toString().replace(" ", "")
        viewModel.walletAccount.city = view!!.findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).text.toString().replace(" ", "")
        viewModel.walletAccount.accountNumber = view!!.findViewById<UnderLineEditText>(R.id.bank_account_edit_text).text.toString().replace(" ", "")
        // Writes 3 for CMB and 2 otherwise, so a type that was neither 3 nor 2 on entry comes back
        // as 2 unless CMB was chosen.
        viewModel.walletAccount.accountType = if (view!!.findViewById<RadioButton>(R.id.cmb_radio_button).isChecked) {
            3
        } else {
            2
        }

        val returnIntent = Intent()
        returnIntent.putExtra(KEY_WALLET_ACCOUNT, viewModel.walletAccount)
        // activity may be null if the fragment is detached, in which case no result is set and
        // nothing finishes.
        activity?.setResult(Activity.RESULT_OK, returnIntent)
        activity?.finish()
    }

    companion object {

        private const val CLASS_NAME = "ModifyBankCardAccountFragment"

        /**
         * One key serves both the argument bundle and the result intent.
         */
        private const val KEY_WALLET_ACCOUNT = "$CLASS_NAME.KEY_WALLET_ACCOUNT"

        @JvmStatic
        fun newInstance(args: Bundle): ModifyBankCardAccountFragment = ModifyBankCardAccountFragment().apply { arguments = args }

        @JvmStatic
        fun makeArgs(walletAccount: WalletAccount): Bundle {
            return Bundle().apply {
                putParcelable(KEY_WALLET_ACCOUNT, walletAccount)
            }
        }

        @JvmStatic
        fun getWalletAccount(data: Intent): WalletAccount? {
            // Returns null when the intent holds no account under this key.
            return data.getParcelableExtra(KEY_WALLET_ACCOUNT)
        }
    }
}
