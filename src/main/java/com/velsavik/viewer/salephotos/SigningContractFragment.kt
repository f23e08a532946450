/*
 * Shows a contract-signing form that prefills the name and ID number from saved login preferences
 * and collects a phone number, area code, SMS code and agreement acceptance. Input listeners
 * decide whether the send-code link is visible and whether submit is enabled. Clicks go to
 * SignContractViewModel, and the observers set up in initObserver turn its LiveData into toasts, a
 * countdown display and, after a successful submit, an OK result holding the draft box id and type
 * before the activity finishes. The area code comes from a picker started for result, which
 * updates the view model's countryCode and re-checks the phone number. The view model is created
 * in onViewCreated before initObserver runs and before any listener can fire.
 */
package com.velsavik.viewer.salephotos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.user.UserIdentity
import com.velsavik.sdk.prefrences.LoginPreferences
import com.velsavik.sdk.utils.IdentityUtils
import com.velsavik.sdk.utils.PatternUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.loginregister.AreaCode
import com.velsavik.viewer.loginregister.AreaCodeFragment
import com.velsavik.viewer.shared.common.IntroduceDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SigningContractFragment : BaseFragment() {

    companion object {
        private const val CLASS_NAME = "SigningContractFragment"

        /**
         * Pair with makeArgs so the arguments carry the namespaced draft keys that onViewCreated
         * reads.
         */
        @JvmStatic
        fun newInstance(args: Bundle): SigningContractFragment {
            val fragment = SigningContractFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Both keys carry the class-name prefix and serve twice: as fragment arguments and as
         * extras in the result Intent built on successful submit, which callers read back with
         * getDraftBoxId and getDraftBoxType.
         */
        private const val KEY_DRAFT_BOX_ID = "$CLASS_NAME.KEY_DRAFT_BOX_ID"
        private const val KEY_DRAFT_BOX_TYPE = "$CLASS_NAME.KEY_DRAFT_BOX_TYPE"

        @JvmStatic
        fun makeArgs(draftBoxId: String, draftBoxType: Int): Bundle {
            return bundleOf(KEY_DRAFT_BOX_ID to draftBoxId,
                    KEY_DRAFT_BOX_TYPE to draftBoxType)
        }

        /**
         * Reads the id from the result Intent set after a successful submit; returns null when the
         * extra is absent.
         */
        @JvmStatic
        fun getDraftBoxId(intent: Intent): String? {
            return intent.getStringExtra(KEY_DRAFT_BOX_ID)
        }

        /**
         * Falls back to 2 when the extra is absent, the same fallback onViewCreated uses when
         * there are no arguments.
         */
        @JvmStatic
        fun getDraftBoxType(intent: Intent): Int {
            return intent.getIntExtra(KEY_DRAFT_BOX_TYPE, 2)
        }

        const val COUNT_DOWN_MAX = 120

        /**
         * Matched in onActivityResult to recognise the result coming back from the area-code
         * picker.
         */
        private const val REQUEST_CODE_AREA_CODE = 1276
    }

    private lateinit var viewModel: SignContractViewModel
    /**
     * Read once when the fragment is constructed. Supplies the prefilled name, ID type and ID
     * number, and the ID type also decides whether submit validates the ID number.
     */
    private val loginPreferences: LoginPreferences = App.getInstance().loginPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signing_contract, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val draftBoxId = arguments?.getString(KEY_DRAFT_BOX_ID) ?: ""
        // The 2 applies only when the arguments Bundle is null; a Bundle without the key makes
        // getInt return 0.
        val draftBoxType = arguments?.getInt(KEY_DRAFT_BOX_TYPE) ?: 2
        val viewModelFactory = SigningContractFactory(draftBoxId, draftBoxType)
        // The factory passes the draft values into the view model, which is scoped to this
        // fragment, so one instance survives configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SignContractViewModel::class.java)
        activity?.title = getString(R.string.sign)
        val textContent = SpannableString(getString(R.string.read_agreement))
        val feedAgreementText = getString(R.string.feed_agreement)
        // A link is built only when the localized sentence contains the agreement title; otherwise
        // the text view keeps its layout text and gets no movement method.
        if (textContent.contains(feedAgreementText)) {
            val clickableFeedAgreement = object : ClickableSpan() {
                // Super is not called, so the span sets only the colour and does not add the
                // default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(activity!!, R.color.pxBlue)
                }

                override fun onClick(widget: View) {
                    // Opens the agreement page in a dialog on the child fragment manager, titled
                    // with the same string that the span covers.
                    IntroduceDialogFragment.newInstance(IntroduceDialogFragment.makeArgs(getString(R.string.feed_agreement), IntroduceDialogFragment.FEED_AGREEMENT_URL))
                            .show(childFragmentManager, "IntroduceDialogFragment")
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }
            }
            // Example: if the sentence holds the title at index 14 and the title is 5 characters
            // long, the span covers 14 to 19.
            val feedAgreementStartIndex = textContent.indexOf(feedAgreementText)
            textContent.setSpan(clickableFeedAgreement, feedAgreementStartIndex, feedAgreementStartIndex + feedAgreementText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.agreement_text_view).text = textContent
            // Without LinkMovementMethod, a ClickableSpan never receives taps.
            requireView().findViewById<TextView>(R.id.agreement_text_view).movementMethod = LinkMovementMethod.getInstance()
        }
        requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).setText(loginPreferences.realName)
        // Any ID type not listed falls back to the ID card label.
        requireView().findViewById<TextView>(R.id.id_card_hint_text_view).text = when(UserIdentity.getCardType(loginPreferences.idCardType)) {
            UserIdentity.IDCardType.IDENTITY_CARD -> getString(R.string.id_card)
            UserIdentity.IDCardType.PASSPORT -> getString(R.string.passport)
            UserIdentity.IDCardType.HK_MACAU_PASS -> getString(R.string.hong_kong_macau_pass)
            else -> getString(R.string.id_card)
        }
        requireView().findViewById<UnderLineEditText>(R.id.id_card_edit_text).setText(loginPreferences.idCardNumber)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Each edit re-checks the send-code link and the submit state, because both depend on the
        // phone number.
        requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                showSendVerificationCode(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // The area code is picked rather than typed, and the choice comes back through
        // onActivityResult.
        requireView().findViewById<UnderLineEditText>(R.id.et_area_code).setOnClickListener {
            HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_AREA_CODE,
                    AreaCodeFragment::class.java, AreaCodeFragment.makeArgs())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The name and ID fields have no watchers, so edits there affect submit only at the next
        // re-check triggered by the phone, code or checkbox.
        requireView().findViewById<UnderLineEditText>(R.id.phone_verification_code_edit_text).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setSubmitEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        requireView().findViewById<CheckBox>(R.id.agreement_check_box).setOnCheckedChangeListener { button, _ ->
            setSubmitEnable()
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
        requireView().findViewById<TextView>(R.id.send_verification_code_text_view).setOnClickListener {
            // Sends the phone number as typed; the country code is held by the view model.
            viewModel.sendVerificationCode(requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener {
            // Only the ID-card type gets a checksum check; passport and pass numbers go through.
            // Returning early keeps the request from being sent.
            if (UserIdentity.IDCardType.IDENTITY_CARD == UserIdentity.getCardType(loginPreferences.idCardType) && !IdentityUtils.checkIdentityCode(requireView().findViewById<UnderLineEditText>(R.id.id_card_edit_text).text.toString())) {
                ToastUtil.toast(getString(R.string.wrong_identification_number))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Only the phone and code are sent; the name and ID number shown in the form are not
            // passed.
            viewModel.submitSignContract(requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).text.toString(),
                    requireView().findViewById<UnderLineEditText>(R.id.phone_verification_code_edit_text).text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        initObserver()
        PxLogUtil.addAliLog("agreement_isShown")
    }

    private fun initObserver() {
        // On success, the send link is hidden and the view model starts the countdown, whose ticks
        // drive the observer below.
        viewModel.sendVerificationCodeLiveData.observe(this, Observer {
            when(it.status) {
                ApiResponse.Status.SUCCESS -> {
                    requireView().findViewById<TextView>(R.id.send_verification_code_text_view).visibility = View.GONE
                    viewModel.setCountDown()
                }
                ApiResponse.Status.ERROR -> {
                    (it.errorData as? String).let { errorData ->
                        if (!errorData.isNullOrEmpty()) {
                            ToastUtil.toast(errorData)
                        } else {
                            ToastUtil.toast(getString(R.string.network_request_exception_prompt))
                        }
                    }
                }
                else -> {}
            }
        })
        viewModel.countDownLiveData.observe(this, Observer {
            // When the countdown reaches 0, the retry prompt is hidden. The send link then depends
            // only on the mobile pattern, without the country-code branch used in
            // showSendVerificationCode.
            if (it.toInt() == 0) {
                requireView().findViewById<TextView>(R.id.retry_time_prompt_text_view).visibility = View.INVISIBLE
                if (PatternUtil.isMobileNum(requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).text.toString())) {
                    requireView().findViewById<TextView>(R.id.send_verification_code_text_view).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.send_verification_code_text_view).visibility = View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.retry_time_prompt_text_view).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.send_verification_code_text_view).visibility = View.GONE
                // For example, a value of 45 is formatted into countdown_retry to show the seconds
                // left.
                requireView().findViewById<TextView>(R.id.retry_time_prompt_text_view).text = String.format(getString(R.string.countdown_retry), it)
            }
        })
        viewModel.verificationCodeLiveData.observe(this, Observer {
            // Only errors are shown; other statuses from code verification are ignored.
            if (ApiResponse.Status.ERROR == it.status) {
                ToastUtil.toast(getString(R.string.verification_code_input_error_please_try_again))
            }
        })
        viewModel.submitSignContractLiveData.observe(this, Observer {
            when(it.status) {
                ApiResponse.Status.SUCCESS -> {
                    // The result reuses the argument keys, so callers read it with the companion
                    // getters.
                    val intent = Intent().apply {
                        putExtra(KEY_DRAFT_BOX_ID, viewModel.draftBoxId)
                        putExtra(KEY_DRAFT_BOX_TYPE, viewModel.draftBoxType)
                    }
                    activity?.let { activity -> activity.setResult(Activity.RESULT_OK, intent) }
                    activity?.finish()
                }
                ApiResponse.Status.ERROR -> {
                    // Turns submit back on because the loading state turned it off.
                    requireView().findViewById<AppCompatButton>(R.id.submit_button).isEnabled = true
                    (it.errorData as? String).let { errorData ->
                        if (!errorData.isNullOrEmpty()) {
                            ToastUtil.toast(errorData)
                        } else {
                            ToastUtil.toast(getString(R.string.network_request_exception_prompt))
                        }
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    // Turned off while the request runs so repeated taps do not send duplicate
                    // submits.
                    requireView().findViewById<AppCompatButton>(R.id.submit_button).isEnabled = false
                }
                else -> {}
            }
        })
    }

    /**
     * && binds tighter than ||, so the test reads as (mobile pattern and code 86) or (other code
     * and non-empty). For example, code "852" with "123" passes, while code "86" with "123" fails
     * the pattern.
     */
    private fun showSendVerificationCode(phoneNumber: String) {
        // Mainland numbers must match the mobile pattern; other regions only need a non-empty number
        if (PatternUtil.isMobileNum(phoneNumber) && viewModel.countryCode == "86" || (viewModel.countryCode != "86" && phoneNumber.isNotEmpty())) {
            // A null countdown counts as 0, so before any send the link shows as soon as the
            // number is valid.
            if (((viewModel.countDownLiveData.value) ?: 0L).toInt() == 0) {
                requireView().findViewById<TextView>(R.id.send_verification_code_text_view).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.send_verification_code_text_view).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.send_verification_code_text_view).visibility = View.GONE
        }
        // Submit depends on the same phone rule, so it is re-evaluated here as well.
        setSubmitEnable()
    }

    /**
     * Submit is enabled only when all five conditions hold: name and ID are non-empty, the phone
     * passes the same country-dependent rule, the code is non-empty and the checkbox is checked.
     * ID checksum validity is checked only on click.
     */
    private fun setSubmitEnable() {
        val phoneNumber = requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).text.toString()
        val isPhoneNumber = PatternUtil.isMobileNum(phoneNumber) && viewModel.countryCode == "86" || (viewModel.countryCode != "86" && phoneNumber.isNotEmpty())
        requireView().findViewById<AppCompatButton>(R.id.submit_button).isEnabled = !requireView().findViewById<UnderLineEditText>(R.id.name_edit_text).text.isNullOrEmpty() && !requireView().findViewById<UnderLineEditText>(R.id.id_card_edit_text).text.isNullOrEmpty() && isPhoneNumber && !requireView().findViewById<UnderLineEditText>(R.id.phone_verification_code_edit_text).text.isNullOrEmpty() && requireView().findViewById<CheckBox>(R.id.agreement_check_box).isChecked
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker leaves the area code and countryCode unchanged.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUEST_CODE_AREA_CODE -> {
                    if (null != data) {
                        // The field shows phoneCode as returned, while the view model stores it
                        // without "+"; for example, "+852" becomes "852".
                        val areaCode = data.getSerializableExtra(AreaCodeFragment.KEY_AREA_CODE) as AreaCode
                        requireView().findViewById<UnderLineEditText>(R.id.et_area_code).setText(areaCode.phoneCode)
                        viewModel.countryCode = areaCode.phoneCode.replace("+", "")
                        // The phone rule depends on countryCode, so the current number is
                        // re-checked against the new code.
                        showSendVerificationCode(requireView().findViewById<UnderLineEditText>(R.id.phone_number_edit_text).text.toString())
                    }
                }
            }
        }
    }
}
