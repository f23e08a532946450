/*
 * Shows a form for changing the Alipay account number of a WalletAccount passed in the fragment
 * arguments, submits the change through ModifyAccountViewModel and returns the updated account to
 * the hosting activity. Callers build arguments with makeArgs and create the fragment with
 * newInstance. After RESULT_OK they read the account back with getWalletAccount on the result
 * Intent, because the same key is used for both. The view model's success LiveData triggers
 * modifyComplete, and its error LiveData is shown as a toast.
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

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.wallet.WalletAccount
import com.velsavik.sdk.utils.ToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ModifyAlipayAccountFragment : BaseFragment() {
    companion object {
        private val CLASS_NAME = "ModifyAlipayAccountFragment"
        /**
         * One key serves both the argument Bundle and the result Intent extra, which keeps
         * makeArgs and getWalletAccount paired.
         */
        private val KEY_WALLET_ACCOUNT = "$CLASS_NAME.KEY_WALLET_ACCOUNT"

        @JvmStatic
        fun newInstance(args: Bundle) =
                ModifyAlipayAccountFragment().apply {
                    arguments = args
                }

        @JvmStatic
        fun makeArgs(walletAccount: WalletAccount): Bundle {
            return Bundle().apply {
                putParcelable(KEY_WALLET_ACCOUNT, walletAccount)
            }
        }

        @JvmStatic
        fun getWalletAccount(data: Intent): WalletAccount? {
            // Returns null when the Intent has no account under this key.
            return data.getParcelableExtra(KEY_WALLET_ACCOUNT)
        }
    }

    private lateinit var viewModel: ModifyAccountViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_modify_alipay_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an account in the arguments the method stops here, so no fields are filled, no
        // listeners are attached and viewModel is never assigned.
        val walletAccount = arguments?.getParcelable<WalletAccount>(KEY_WALLET_ACCOUNT) ?: return
        requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).setText(App.getInstance().loginPreferences.realName)
        requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text).setText(walletAccount.accountNumber)
        // Enabled up front because the field was just filled with the existing number; the text
        // watcher is attached afterwards, so that setText does not trigger it.
        requireView().findViewById<AppCompatButton>(R.id.submit_button).isEnabled = true

        val modifyAccountFactory = ModifyAccountFactory(walletAccount)
        viewModel = ViewModelProviders.of(this, modifyAccountFactory).get(ModifyAccountViewModel::class.java)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text).addTextChangedListener(textWatcher)
        requireView().findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener {
            // Only leading and trailing whitespace is trimmed before sending.
            val account = requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text).text.toString().trim()
            viewModel.modifyAlipayAccount(account)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        viewModel.errorMessageLiveData.observe(this, Observer {
            ToastUtil.toast(it)
        })

        // Only a SUCCESS status finishes the screen, because failures arrive on
        // errorMessageLiveData instead.
        viewModel.modifyAlipayLiveData.observe(this, Observer {
            if(it.status == ApiResponse.Status.SUCCESS) {
                modifyComplete()
            }
        })
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            setSubmitButtonEnable()
        }
    }

    private fun setSubmitButtonEnable() {
        val accountStr = requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text).text.toString()
        val submitButton = requireView().findViewById<AppCompatButton>(R.id.submit_button)
        // Checks the raw, untrimmed text, so a field holding only spaces still enables the button.
        submitButton.isEnabled = accountStr.isNotEmpty()
    }

    private fun modifyComplete() {
        // Stores the number with every space removed, so " ab c " becomes "abc", which can differ
        // from the trimmed value that was submitted.
        viewModel.walletAccount.accountNumber = requireView().findViewById<UnderLineEditText>(R.id.alipay_account_edit_text)
                .text.toString().replace(" ", "")
        activity?.let {
            val data = Intent()
            // The ViewModel's account object is changed in place above and then handed back under
            // the shared key for getWalletAccount to read.
            data.putExtra(KEY_WALLET_ACCOUNT, viewModel.walletAccount)
            it.setResult(Activity.RESULT_OK, data)
        }
        activity?.finish()
    }
}
