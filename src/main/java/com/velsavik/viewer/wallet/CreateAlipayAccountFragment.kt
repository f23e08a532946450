/*
 * Collects an Alipay account number and passes it to the shared WalletWithdrawViewModel to create
 * a wallet account. The name field is filled from the login preferences, but submit reads only the
 * account field. A TextWatcher on that field keeps the submit button enabled only while the field
 * holds something other than spaces.
 */
package com.velsavik.viewer.wallet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.UnderLineEditText

class CreateAlipayAccountFragment : BaseFragment() {


    /**
     * Taken from the activity, so the account is created on the same view model the other wallet
     * screens observe.
     */
    private lateinit var viewModel: WalletWithdrawViewModel


    companion object {

        @JvmStatic
        fun newInstance(): CreateAlipayAccountFragment {
            return CreateAlipayAccountFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_create_alipay_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(
                WalletWithdrawViewModel::class.java
        )
        requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).setText(App.getInstance().loginPreferences.realName)
        requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text).addTextChangedListener(textWatcher)
        requireView().findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener {
            // Every space is removed before sending, so "ab c" is submitted as "abc".
            val accountNumber: String = requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text).text.toString().replace(" ", "")
            viewModel.createAlipayWalletAccount(accountNumber)
        }
    }

    private fun setSubmitButtonEnable() {
        val accountNumber: String = requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text).text.toString().replace(" ", "")
        // A field that holds only spaces counts as empty, which disables the button.
        requireView().findViewById<AppCompatButton>(R.id.submit_button).isEnabled = accountNumber.isNotEmpty()

    }

    /**
     * The watcher fires only on text changes, so until the first edit the button keeps the enabled
     * state set in the layout.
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
