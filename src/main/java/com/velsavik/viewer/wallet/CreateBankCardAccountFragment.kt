/*
 * Collects a bank branch, branch address, card number and a bank choice, then asks the shared
 * WalletWithdrawViewModel to create a bank card wallet account. Three fields share one
 * TextWatcher, which enables submit only while all of them hold something other than spaces. The
 * card number field also gets a SeparateTextWatcher with a NUMBER filter. On submit the card
 * number must pass a Luhn check before anything is sent. A failed check shows a toast and sends
 * nothing.
 */
package com.velsavik.viewer.wallet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.SeparateTextWatcher
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.sdk.utils.Luhn
import com.velsavik.sdk.utils.ToastUtil

class CreateBankCardAccountFragment : BaseFragment() {


    /**
     * Scoped to the activity, so the new account lands on the view model the other wallet screens
     * read.
     */
    private lateinit var viewModel: WalletWithdrawViewModel

    companion object {

        @JvmStatic
        fun newInstance(): CreateBankCardAccountFragment {
            return CreateBankCardAccountFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_create_bank_card_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(
                WalletWithdrawViewModel::class.java
        )
        // The name is filled in for display only, since submit never reads this field.
        requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).setText(App.getInstance().loginPreferences.realName)
        requireView().findViewById<UnderLineEditText>(R.id.account_branch_edit_text).addTextChangedListener(textWatcher)
        requireView().findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).addTextChangedListener(textWatcher)
        requireView().findViewById<UnderLineEditText>(R.id.bank_account_edit_text).addTextChangedListener(textWatcher)
        // The card number field has both watchers, so each change also rechecks the submit button.
        requireView().findViewById<UnderLineEditText>(R.id.bank_account_edit_text).addTextChangedListener(SeparateTextWatcher(SeparateTextWatcher.FilterType.NUMBER, requireView().findViewById<UnderLineEditText>(R.id.bank_account_edit_text)))
        requireView().findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener {

            // Spaces are removed from the branch and address as well as from the number, so "North
            // Branch" is sent as "NorthBranch".
            val accountBranch: String = requireView().findViewById<UnderLineEditText>(R.id.account_branch_edit_text).text.toString().replace(" ", "")
            val accountBranchAddress: String = requireView().findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).text.toString().replace(" ", "")
            val accountNumber: String = requireView().findViewById<UnderLineEditText>(R.id.bank_account_edit_text).text.toString().replace(" ", "")
            // The button's enabled state only tests that the field is non-empty, so this Luhn
            // check on submit is the only validation of the number.
            if (Luhn(accountNumber).check()) {
                // The first argument is just whether the cmb radio button is checked; the branch
                // address comes before the branch name here.
                viewModel.createBankCardWalletAccount(requireView().findViewById<RadioButton>(R.id.cmb_radio_button).isChecked, accountNumber, accountBranchAddress, accountBranch)
            } else {
                ToastUtil.toast(getString(R.string.wrong_bank_card_number))
            }
        }
    }

    private fun setSubmitButtonEnable() {
        val accountBranch: String = requireView().findViewById<UnderLineEditText>(R.id.account_branch_edit_text).text.toString().replace(" ", "")
        val accountBranchAddress: String = requireView().findViewById<UnderLineEditText>(R.id.account_branch_address_edit_text).text.toString().replace(" ", "")
        val accountNumber: String = requireView().findViewById<UnderLineEditText>(R.id.bank_account_edit_text).text.toString().replace(" ", "")
        // All three fields must be non-empty after spaces are removed, so one field of spaces
        // alone keeps the button disabled.
        requireView().findViewById<AppCompatButton>(R.id.submit_button).isEnabled = accountBranch.isNotEmpty() && accountBranchAddress.isNotEmpty()
                && accountNumber.isNotEmpty()

    }

    /**
     * Shared by the branch, address and card number fields, so a change in any of them reruns the
     * same check across all three.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            setSubmitButtonEnable()
        }
    }

}
