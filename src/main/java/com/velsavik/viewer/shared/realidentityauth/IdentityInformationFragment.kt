/*
 * Lets the user enter a real name and ID card number and returns them to the hosting activity as
 * its result. If the login preferences already hold both values, the fields are filled and locked
 * and the next button is enabled at once; otherwise the two text watchers keep the button enabled
 * only while both fields are non-empty. A click on the button checks the ID number with
 * IdentityUtils and shows a toast when the check fails. Otherwise it puts both values into a
 * RESULT_OK intent and finishes the activity, and the caller reads them back with getRealName and
 * getIdCardNumber.
 */
package com.velsavik.viewer.shared.realidentityauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.kotlinextend.visible
import com.velsavik.sdk.utils.IdentityUtils
import com.velsavik.sdk.utils.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class IdentityInformationFragment : BaseFragment() {

    companion object {
        private const val CLASS_NAME = "IdentityInformationFragment"

        /**
         * Both keys are written into the result intent by the next-button handler and read back by
         * the static getters, so the two sides match only through these constants.
         */
        private const val KEY_REAL_NAME = CLASS_NAME + ".KEY_REAL_NAME"
        private const val KEY_ID_CARD_NUMBER = CLASS_NAME + ".KEY_ID_CARD_NUMBER"

        @JvmStatic
        fun newInstance(): IdentityInformationFragment {
            return IdentityInformationFragment()
        }

        @JvmStatic
        fun getRealName(data: Intent): String? {
            return data.getStringExtra(KEY_REAL_NAME)
        }

        @JvmStatic
        fun getIdCardNumber(data: Intent): String? {
            return data.getStringExtra(KEY_ID_CARD_NUMBER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_identity_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.run {
            title = getString(R.string.real_people_certification)
        }

        val loginPreferences = App.getInstance().loginPreferences
        val realName = loginPreferences.realName
        val idCardNumber = loginPreferences.idCardNumber
        // Prefill only when both stored values are non-empty; with either one missing, both fields
        // stay editable and the button stays as the layout defines it until typing enables it.
        if (realName.isNullOrEmpty().not() && idCardNumber.isNullOrEmpty().not()) {
            requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).run {
                isEnabled = false
                setText(realName)
            }
            requireView().findViewById<UnderLineEditText>(R.id.id_card_number_edit_text).run {
                isEnabled = false
                setText(idCardNumber)
            }
            requireView().findViewById<TextView>(R.id.identity_prompt_text_view).run {
                visible()
            }
            // The button is enabled directly because the text watchers are registered below, after
            // setText, so they do not fire for the prefilled values.
            requireView().findViewById<AppCompatButton>(R.id.next_button).run {
                isEnabled = true
            }
        }

        requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reads the other field's current text so that the button reflects both fields after
            // every change to this one.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonEnable(
                    text.toString(),
                    requireView().findViewById<UnderLineEditText>(R.id.id_card_number_edit_text).text.toString())
            }

        })

        requireView().findViewById<UnderLineEditText>(R.id.id_card_number_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonEnable(
                    requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).text.toString(),
                    text.toString())
            }

        })

        RxView.clicks(requireView().findViewById<AppCompatButton>(R.id.next_button))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({
                // Non-empty input can still fail this check; the activity is left open so the user
                // can correct the number.
                if (IdentityUtils.checkIdentityCode(requireView().findViewById<UnderLineEditText>(R.id.id_card_number_edit_text).text.toString()).not()) {
                    ToastUtil.toast(getString(R.string.there_is_an_error_in_the_id_number))
                } else {
                    activity?.run {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(KEY_REAL_NAME, requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).text.toString())
                            putExtra(KEY_ID_CARD_NUMBER, requireView().findViewById<UnderLineEditText>(R.id.id_card_number_edit_text).text.toString())
                        })
                    }
                    activity?.finish()
                }
            }, ActionThrowable())
    }

    private fun setNextButtonEnable(nameString: String, idCardNumberString: String) {
        requireView().findViewById<AppCompatButton>(R.id.next_button).run {
            isEnabled = nameString.isNotEmpty() && idCardNumberString.isNotEmpty()
        }
    }
}
