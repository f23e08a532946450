/*
 * Lets the user type a six-digit verification code for a phone number passed in the fragment
 * arguments, then hands the code to InputVerifyCodeViewModel and reacts to its two LiveData
 * streams. Typing toggles the done button, and a click starts the check. errorMessageLiveData
 * shows or hides an error line. bindPhoneNumberLiveData drives a spinner dialog and, on success,
 * finishes the host activity with RESULT_OK. Callers should build the fragment with
 * newInstance(makeArgs(phone)) so the number is stored under the expected key.
 */
package com.velsavik.viewer.shared.bindphonenumber

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.kotlinextend.invisible
import com.velsavik.sdk.kotlinextend.visible
import com.jkb.vcedittext.VerificationAction
import com.jkb.vcedittext.VerificationCodeEditText

class InputVerifyCodeFragment : BaseFragment() {

    private var progressDialog: ProgressDialog? = null

    private lateinit var viewModel: InputVerifyCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_verify_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to an empty phone number instead of failing, and that
        // empty value is then sent in the ViewModel's queries.
        val phoneNumber = arguments?.getString(KEY_PHONE_NUMBER) ?: ""
        activity?.setTitle(getString(R.string.bind_phone_number))

        // The factory is needed because the ViewModel takes the phone number as a constructor
        // argument.
        val factory = InputVerifyCodeFactory(phoneNumber)
        viewModel = ViewModelProviders.of(this, factory).get(InputVerifyCodeViewModel::class.java)

        view.findViewById<VerificationCodeEditText>(R.id.verify_code_edit_text).setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {
            override fun onVerCodeChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only at exactly VERIFY_CODE_COUNT characters: five digits
                // leave it disabled, six enable it, and a null sequence disables it.
                view.findViewById<AppCompatButton>(R.id.done_button).isEnabled = sequence?.length == VERIFY_CODE_COUNT
            }

            override fun onInputCompleted(text: CharSequence?) {

            }
        })
        view.findViewById<AppCompatButton>(R.id.done_button).setOnClickListener {
            viewModel.checkVerifyCode(view.findViewById<VerificationCodeEditText>(R.id.verify_code_edit_text).text.toString())
        }


        // A SUCCESS status here means there is a message to show, with the text in data, and any
        // other status hides the line. The done button is re-enabled so the user can retry after a
        // rejected code.
        viewModel.errorMessageLiveData.observe(this, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                view.findViewById<TextView>(R.id.error_message_text_view).setText(it.data)
                view.findViewById<TextView>(R.id.error_message_text_view).visible()
                view.findViewById<AppCompatButton>(R.id.done_button).isEnabled = true
            } else {
                view.findViewById<TextView>(R.id.error_message_text_view).invisible()
            }
        })

        viewModel.bindPhoneNumberLiveData.observe(this, Observer {
            when (it.status) {
                // This state is posted when the bind request is subscribed, so the spinner appears
                // only for the bind step and not for the code check.
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    showLoadingDialog()
                }

                ApiResponse.Status.SUCCESS -> {
                    dismissLoadingDialog()
                    // RESULT_OK tells the launching activity that the number was bound before this
                    // activity closes.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }

                // The failure text arrives separately through errorMessageLiveData, so only the
                // dialog is handled here.
                ApiResponse.Status.ERROR -> {
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })
    }

    private fun showLoadingDialog() {
        progressDialog = ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        progressDialog?.setMessage(getString(R.string.binding_mobile_phone_number))
        progressDialog?.show()
    }

    /**
     * Dismissing here keeps the spinner from outliving the view if it is torn down while a bind
     * request is still loading.
     */
    override fun onDestroyView() {
        dismissLoadingDialog()
        super.onDestroyView()
    }

    /**
     * This works when no dialog is showing, and clearing the field lets the next showLoadingDialog
     * start from an empty state.
     */
    private fun dismissLoadingDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    companion object {

        private const val VERIFY_CODE_COUNT = 6

        private const val CLASS_NAME = "InputVerifyCodeFragment"

        /**
         * Prefixing the key with the class name keeps it distinct from other entries in the same
         * Bundle.
         */
        private val KEY_PHONE_NUMBER = "$CLASS_NAME.KEY_PHONE_NUMBER"

        @JvmStatic
        fun newInstance(args: Bundle): InputVerifyCodeFragment {
            return InputVerifyCodeFragment().apply {
                arguments = args
            }
        }

        /**
         * The key is private, so this is how callers build arguments that onViewCreated can read
         * back.
         */
        @JvmStatic
        fun makeArgs(phoneNumber: String): Bundle {
            return Bundle().apply {
                putString(KEY_PHONE_NUMBER, phoneNumber)
            }
        }
    }
}
