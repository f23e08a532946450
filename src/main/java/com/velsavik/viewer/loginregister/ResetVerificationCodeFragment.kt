/*
 * Runs the step where the user types a six-digit reset code into six single-character fields, with
 * focus moving forward on input and back on delete, and a "next" button that stays enabled only
 * while all six fields are filled. The arguments built by makeArgs are read in onCreate, and their
 * code and country code seed the ViewModel. The ViewModel's two LiveData streams drive the UI:
 * sendCodeLiveData starts or resets the resend countdown, and checkCodeLiveData opens
 * ResetPasswordFragment. onKey and afterTextChanged share the endTime timestamp, so each edit's
 * own follow-up callbacks, which land within 100 ms, are skipped rather than handled twice.
 */
package com.velsavik.viewer.loginregister

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.action.ActionThrowable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_reset_verification_code.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ResetVerificationCodeFragment :
    BaseFragment(),
    View.OnKeyListener,
    TextWatcher {
    /**
     * Index 0 to 5 matches the digit positions, and every focus-moving loop below relies on this
     * order.
     */
    private val editTexts: MutableList<UnderLineEditText> = ArrayList()
    private lateinit var viewModel: ResetVerificationCodeViewModel

    private var code: String? = null
    internal var countryCode: String? = null
    private var desensitizationPhone: String? = null
    private var userName: String? = null
    /**
     * Kept so onDestroyView can stop the resend countdown once the views it writes to are gone.
     */
    private var subscribeInterval: Subscription? = null

    /**
     * Last time an edit was handled, in milliseconds, and set before the edit runs. The setText,
     * delete and key callbacks that the edit itself triggers then fall inside the 100 ms window
     * and are ignored.
     */
    private var endTime = 0L

    companion object {
        private const val CLASS_NAME = "ResetVerificationCodeFragment"
        /**
         * Keys are prefixed with the class name so they cannot collide with other entries in the
         * same Bundle.
         */
        private val KEY_CODE = CLASS_NAME + "." + "KEY_CODE"
        private val KEY_USERNAME = CLASS_NAME + "." + "KEY_USERNAME"
        private val KEY_DESENSITIZATION_PHONE = CLASS_NAME + "." + "KEY_DESENSITIZATION_PHONE"
        private val KEY_COUNTRY_CODE = CLASS_NAME + "." + "KEY_COUNTRY_CODE"

        @JvmStatic
        fun newInstance(args: Bundle) = ResetVerificationCodeFragment().apply {
            arguments = args
        }

        private const val VERIFICATION_CODE_LENGTH = 6

        @JvmStatic
        fun makeArgs(
            code: String,
            userName: String,
            desensitizationPhone: String,
            countryCode: String? = null,
        ): Bundle {
            return Bundle().apply {
                putString(KEY_CODE, code)
                putString(KEY_USERNAME, userName)
                putString(KEY_DESENSITIZATION_PHONE, desensitizationPhone)
                // When the country code is left out, the key is absent, and getString in onCreate
                // then yields null.
                if (countryCode != null) {
                    putString(KEY_COUNTRY_CODE, countryCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            code = getString(KEY_CODE)
            userName = getString(KEY_USERNAME)
            desensitizationPhone = getString(KEY_DESENSITIZATION_PHONE)
            countryCode = getString(KEY_COUNTRY_CODE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_reset_verification_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        initView()
        initListener()
        initObserver()
    }

    private fun setupViewModel() {
        // If no code was passed, viewModel is never assigned.
        val code = code ?: return
        // The factory injects the code and country code. ViewModelProvider keeps one instance per
        // fragment, so a recreated view reuses it.
        viewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return ResetVerificationCodeViewModel(code, countryCode) as T
                }
            }
        ).get(ResetVerificationCodeViewModel::class.java)
    }

    private fun initView() {
        // Cleared first because onViewCreated runs again when the view is recreated, and this
        // prevents stale fields being added twice.
        editTexts.clear()
        editTexts += code1_edit_text
        editTexts += code2_edit_text
        editTexts += code3_edit_text
        editTexts += code4_edit_text
        editTexts += code5_edit_text
        editTexts += code6_edit_text
        editTexts.forEach {
            it.addTextChangedListener(this)
            it.setOnKeyListener(this)
        }
        // The resend button stays disabled until sendCodeLiveData reports a result.
        send_code_text_view.isEnabled = false
        description_text_view.text = String.format(getString(R.string.input_code_verify_photo, desensitizationPhone))
    }

    private fun initListener() {
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        send_code_text_view.setOnClickListener {
            viewModel.sendCode()
        }
        next_text_view.setOnClickListener {
            // Nothing is sent unless all six fields are non-empty.
            getVerificationCode()?.let { verificationCode ->
                viewModel.checkCode(verificationCode)
            }
        }
    }

    private fun initObserver() {
        // When true, the 60-tick countdown starts. When false, the button is restored right away
        // so the user can retry.
        viewModel.sendCodeLiveData.observe(viewLifecycleOwner) {
            if (it) {
                sendCodeSuccess()
            } else {
                send_code_text_view.text =
                    resources.getString(R.string.login_register_get_code)
                send_code_text_view.isEnabled = true
                send_code_text_view.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pxBlue
                    )
                )
            }
        }
        // The emitted value is passed, together with the user name, as the arguments for the
        // password reset screen.
        viewModel.checkCodeLiveData.observe(viewLifecycleOwner) {
            LoginRegisterActivity.pushFragment(
                context,
                ResetPasswordFragment::class.java,
                ResetPasswordFragment.makeArgs(it, userName!!, countryCode),
            )
        }
    }

    // Delete key presses within 100 ms of the last handled edit are ignored
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN &&
            currentTimeMillis - endTime > 100
        ) {
            endTime = currentTimeMillis
            deleteCode()
        }
        // Returning false leaves the event unconsumed. Any text change it then causes arrives
        // inside the 100 ms window set above and is skipped.
        return false
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    override fun afterTextChanged(s: Editable) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - endTime > 100) {
            endTime = currentTimeMillis
            val size = editTexts.size
            // With focus on index 2, pasting "4821" gives changeSize = min(2+4, 6) = 6. Fields 3,
            // 4 and 5 get '8', '2' and '1', and focus moves to index 5. With focus on index 4,
            // changeSize = 6, so only field 5 gets '8' and the rest is dropped.
            if (s.length >= 2) {
                // Several characters entered at once: spread them over the following fields
                for (i in 0 until size) {
                    if (editTexts[i].isFocused) {
                        val changeSize = (i + s.length).coerceAtMost(size)
                        for (j in 1 until changeSize - i) {
                            editTexts[i + j].setText(s[j].toString())
                        }
                        if (i + 1 < size) {
                            val text = editTexts[(i + s.length).coerceAtMost(size) - 1]
                            text.requestFocus()
                            text.setSelection(text.text?.length ?: 0)
                        }
                        break
                    }
                }
                // Trims the focused field back to its first character, which stays in place.
                s.delete(1, s.length)
            } else if (s.isEmpty()) {
                // A field that became empty hands focus to the previous field. On the first field,
                // focus stays put.
                for (i in 0 until VERIFICATION_CODE_LENGTH) {
                    if (editTexts[i].isFocused && i > 0) {
                        val text = editTexts[i - 1]
                        text.requestFocus()
                        text.setSelection(text.text!!.length)
                        break
                    }
                }
            } else {
                // One character typed moves focus to the next field. On the last field, focus
                // stays.
                for (i in 0 until size) {
                    if (editTexts[i].isFocused) {
                        if (i + 1 < size) {
                            val text = editTexts[i + 1]
                            text.isCursorVisible = true
                            text.requestFocus()
                            text.setSelection(text.text!!.length)
                            break
                        }
                    }
                }
            }
            // Runs after every handled edit, so the button state always reflects the current field
            // contents.
            checkVerificationCodeLoginButtonEnable(getVerificationCode())
        }
    }

    /**
     * Concatenates the fields in order and returns null as soon as any field is empty. With six
     * filled one-character fields, the result is six characters long.
     */
    private fun getVerificationCode(): String? {
        val size = editTexts.size
        var code: StringBuilder = StringBuilder()
        for (i in 0 until size) {
            val text = editTexts[i]
            if (text.text!!.isEmpty()) {
                return null
            }
            code = code.append(text.text.toString())
            if (i == size - 1) {
                return code.toString()
            }
        }
        return null
    }

    /**
     * In both branches, the button turns blue and is enabled only for a non-null six-character
     * code. Otherwise it is grey and disabled.
     */
    private fun checkVerificationCodeLoginButtonEnable(verificationCode: String?) {
        if ("+86" == "+$countryCode") {
            if (verificationCode != null && verificationCode.length == 6) {
                next_text_view.setBackgroundResource(R.drawable.bg_radius999_blue)
                next_text_view.isEnabled = true
            } else {
                next_text_view.setBackgroundResource(R.drawable.bg_radius999_grey)
                next_text_view.isEnabled = false
            }
        } else if (verificationCode != null && verificationCode.length == 6) {
            next_text_view.setBackgroundResource(R.drawable.bg_radius999_blue)
            next_text_view.isEnabled = true
        } else {
            next_text_view.setBackgroundResource(R.drawable.bg_radius999_grey)
            next_text_view.isEnabled = false
        }
    }

    private fun deleteCode() {
        // Only the focused field is changed. The loop runs from the last field to the first.
        for (i in editTexts.size - 1 downTo 0) {
            val text = editTexts[i]
            if (text.isFocused) {
                // An empty focused field moves focus to the previous field and clears it. The
                // early return skips the button check.
                if (text.text!!.isEmpty()) {
                    if (i > 0) {
                        val preText = editTexts[i - 1]
                        preText.isCursorVisible = true
                        preText.requestFocus()
                        preText.setText("")
                        preText.setSelection(preText.text!!.length)
                        return
                    }
                } else {
                    // A non-empty field loses its last character, and the cursor is kept at the
                    // end.
                    val newText = text.text.toString()
                    val substring = newText.substring(0, newText.length - 1)
                    text.setText(substring)
                    text.setSelection(substring.length)
                }
            }
        }
        checkVerificationCodeLoginButtonEnable(getVerificationCode())
    }

    private fun sendCodeSuccess() {
        // Emits 0 through 59, one per second, starting at once. Tick 0 shows 59 and tick 58 shows
        // 1, so the button re-enables at tick 59, about 59 seconds after sending.
        val intervalObservable = Observable.interval(0, 1, TimeUnit.SECONDS).take(60)
        subscribeInterval = intervalObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count: Long ->
                if (count == 59L) {
                    send_code_text_view.text =
                        resources.getString(R.string.login_register_get_code)
                    send_code_text_view.isEnabled = true
                    send_code_text_view.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.pxBlue
                        )
                    )
                } else {
                    // Remaining seconds are 59 minus the tick, followed by the countdown text.
                    val s = (59 - count).toString() + "s后重新获取验证码"
                    send_code_text_view.text = s
                    send_code_text_view.isEnabled = false
                    send_code_text_view.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.pxGrey
                        )
                    )
                }
            }, ActionThrowable())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown is tied to the view lifecycle, so no ticks reach destroyed views.
        subscribeInterval?.unsubscribe()
    }
}
