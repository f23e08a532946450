/*
 * Lets the user enter a phone number, checks it as they type, asks the view model to send a
 * verification code, then opens the verify-code screen for a result. Text changes go to
 * checkPhoneNumber, which sets the send button, check icon and error text, and a button click
 * calls sendVerifyCode. Three LiveData streams come back from the view model: error messages, the
 * state of the send request, and a 60-tick resend countdown that relabels and locks the button.
 * When the verify-code screen returns RESULT_OK, the hosting activity is finished with RESULT_OK
 * too.
 */
package com.velsavik.viewer.shared.bindphonenumber

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.kotlinextend.gone
import com.velsavik.sdk.kotlinextend.invisible
import com.velsavik.sdk.kotlinextend.visible
import com.velsavik.sdk.utils.PatternUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import androidx.lifecycle.ViewModelProviders

class InputPhoneNumberFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated before any listener or observer uses it, and scoped to this
     * fragment through ViewModelProviders.of(this).
     */
    private lateinit var viewModel: InputPhoneNumberViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bind_phone_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.bind_phone_number)
        viewModel = ViewModelProviders.of(this).get(InputPhoneNumberViewModel::class.java)
        requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-checks the full text on every change, so the button, icon and error text
                // follow the current input.
                if (s != null) {
                    checkPhoneNumber(s.toString())
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).setOnClickListener {
            // Reads the number when the button is clicked; the same text is read again later and
            // passed to the verify-code screen.
            viewModel.sendVerifyCode(requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Errors arrive wrapped in a SUCCESS status with the message as data. Showing one also
        // re-enables the send button, which the loading state of the send request disabled, so the
        // user can retry. Any other status hides the message.
        viewModel.errorMessageLiveData.observe(this, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                requireView().findViewById<TextView>(R.id.error_message_text_view).text = it.data
                requireView().findViewById<TextView>(R.id.error_message_text_view).visible()
                requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.error_message_text_view).invisible()
            }
        })
        viewModel.sendVerifyCodeLiveData.observe(this, Observer {
            when(it.status) {
                ApiResponse.Status.SUCCESS -> {
                    // Opens the verify-code screen for a result. Its RESULT_OK is handled in
                    // onActivityResult.
                    FragmentStackActivity.startForResultInstance(
                        this,
                        REQUEST_CODE_INPUT_VERIFY_CODE,
                        InputVerifyCodeFragment::class.java,
                        InputVerifyCodeFragment.makeArgs(
                            requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).text.toString()
                        )
                    )
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    // Kept disabled while the request is in flight, so another tap cannot start a
                    // second request.
                    requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).isEnabled = false
                }
                else -> {
                }
            }
        })
        viewModel.sendVerifyCodeCounterLiveData.observe(this, Observer {
            when(it.status) {
                ApiResponse.Status.SUCCESS -> {
                    // A null tick counts as 0, which shows the full countdown.
                    val data = it.data ?: 0L
                    // The last tick of the countdown re-enables input and resending
                    if (data == 59L) {
                        requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).isEnabled = true
                        requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).isEnabled = true
                        requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).text = getString(R.string.login_register_get_code)
                    } else {
                        // Shows the seconds left as COUNT_60 - 1 - data. The first tick, 0, shows
                        // 59 and tick 58 shows 1; tick 59 takes the branch above instead.
                        requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).text =
                            String.format(getString(R.string.retrieve_the_captcha, COUNT_60 - 1 - data))
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    // The countdown's loading state locks both the number and the button until the
                    // last tick unlocks them.
                    requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).isEnabled = false
                    requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).isEnabled = false
                }
                else -> {
                }
            }
        })
    }

    private fun checkPhoneNumber(phoneNumber: String) {
        // A number is accepted only when it has exactly PHONE_NUMBER_LENGTH (11) characters and
        // PatternUtil.isMobileNum accepts it. The length test comes first, so shorter or longer
        // input never reaches the pattern check.
        if (phoneNumber.length == PHONE_NUMBER_LENGTH && PatternUtil.isMobileNum(phoneNumber)) {
            requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).isEnabled = true
            requireView().findViewById<ImageView>(R.id.check_phone_number_image_view).visible()
            requireView().findViewById<TextView>(R.id.error_message_text_view).gone()
        } else {
            requireView().findViewById<AppCompatButton>(R.id.send_verification_code_button).isEnabled = false
            requireView().findViewById<ImageView>(R.id.check_phone_number_image_view).invisible()
            // The format error appears only for a full-length number that fails the pattern.
            // Shorter or longer input just hides the message, so it does not show up partway
            // through typing.
            if (phoneNumber.length == PHONE_NUMBER_LENGTH && !PatternUtil.isMobileNum(phoneNumber)) {
                requireView().findViewById<TextView>(R.id.error_message_text_view).visible()
                requireView().findViewById<TextView>(R.id.error_message_text_view).text = getString(R.string.wrong_phone_number_format)
            } else {
                requireView().findViewById<TextView>(R.id.error_message_text_view).gone()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from the verify-code screen ends the flow. A cancel, or any
        // other request code, leaves the user on this screen.
        if (REQUEST_CODE_INPUT_VERIFY_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    companion object {

        /**
         * Matches the verify-code screen's result in onActivityResult.
         */
        private const val REQUEST_CODE_INPUT_VERIFY_CODE = 3221

        private const val PHONE_NUMBER_LENGTH = 11

        /**
         * Length of the resend countdown in seconds, matching the 60 ticks the view model emits.
         */
        const val COUNT_60 = 60L

        @JvmStatic
        fun newInstance(): InputPhoneNumberFragment {
            return InputPhoneNumberFragment()
        }
    }

}
