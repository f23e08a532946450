/*
 * Collects a six-digit verification code for the account's stored phone number, which is shown
 * masked, and uses it to cancel the account with the reason given in the arguments. Six
 * single-character boxes act as one input: afterTextChanged spreads pasted text forward and moves
 * focus, and onKey sends the delete key to deleteCode. Both share one 100 ms window in endTime, so
 * the setText calls they make themselves are ignored. A successful send starts a 60-tick countdown
 * on the send button, a confirmed cancel submits verificationCode and reason, and the result code
 * either logs out to the login screen or shows the error text.
 */
package com.velsavik.viewer.loginregister

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.FragmentVerifyIdentityByPhoneBinding
import com.velsavik.core.app.base.DataBindingBaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.utils.KeyBoardUtils
import com.velsavik.sdk.utils.LoginOutUtil
import com.velsavik.sdk.utils.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VerifyIdentityByPhoneFragment :
    DataBindingBaseFragment<FragmentVerifyIdentityByPhoneBinding>(), TextWatcher,
    View.OnKeyListener {

    companion object {
        val CLASS_NAME = VerifyIdentityByPhoneFragment::class.java.simpleName
        /**
         * Prefixed with the class name so the key cannot clash with other fragments' argument
         * keys.
         */
        val KEY_REASON = CLASS_NAME + ".KEY_REASON"

        @JvmStatic
        fun makeArgs(reason:String): Bundle {
            val args = Bundle()
            args.putString(KEY_REASON, reason)
            return args
        }

        @JvmStatic
        fun newInstance(bundle: Bundle): VerifyIdentityByPhoneFragment {
            val fragment = VerifyIdentityByPhoneFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: VerifyIdentityViewModel by viewModels()
    /**
     * The boxes in digit order, filled in initView: index i holds the i-th digit, and every focus
     * move, paste spread and code join below depends on that order.
     */
    private val underLineEditTexts = ArrayList<UnderLineEditText>()
    lateinit var reason:String
    /**
     * Time of the last handled edit or delete key, shared by afterTextChanged and onKey as a 100
     * ms debounce.
     */
    private var endTime: Long = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_verify_identity_by_phone
    }

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        // A null bundle or a missing key both leave reason as an empty string.
        reason=bundle?.getString(KEY_REASON,"") ?: ""
    }

    override fun initToolBar() {
        super.initToolBar()
        mBinding.toolbar.setNavigationOnClickListener {
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            KeyBoardUtils.hideKeyboard(requireActivity())
            activity.onBackPressed()
        }
        mBinding.toolbar.title = getString(R.string.please_verify)
    }

    override fun initView() {
        super.initView()
        var countryCode = App.getInstance()
            .loginPreferences.countryCode
        if (countryCode.isNullOrEmpty()) {
            countryCode = "86"
        }
        // Characters at indices 3 to 6 are replaced, so "13812345678" shows as "138****5678", and
        // the stored number needs at least seven characters for replaceRange.
        val phone = App.getInstance().loginPreferences.phone
            .replaceRange(3, 7, "****").toString()
        mBinding.phoneNumberTextView.text = getString(R.string.phone_number_format, countryCode, phone)
        underLineEditTexts.add(mBinding.etCode1)
        underLineEditTexts.add(mBinding.etCode2)
        underLineEditTexts.add(mBinding.etCode3)
        underLineEditTexts.add(mBinding.etCode4)
        underLineEditTexts.add(mBinding.etCode5)
        underLineEditTexts.add(mBinding.etCode6)

        // One watcher serves all six boxes, so afterTextChanged finds the edited box by focus
        // rather than by the Editable it receives.
        for (codeEditText in underLineEditTexts) {
            codeEditText.addTextChangedListener(this)
            codeEditText.setOnKeyListener(this)
        }
    }

    override fun initListener() {
        super.initListener()
        // throttleFirst keeps the first tap and drops any further taps within the next second.
        RxView.clicks(mBinding.sendTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                {
                    viewModel.sendCode()
                    // A new send hides the error left by an earlier wrong code.
                    mBinding.errorWarningTextView.setVisibility(View.INVISIBLE)
                },
                ActionThrowable()
            )

        RxView.clicks(mBinding.cancelAccountTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                {
                    val mFragment = ConfirmCancelAccountDialogFragment.newInstance()
                    // verificationCode is read when confirm is tapped, not when the dialog opens.
                    mFragment.confirmClick = {
                        viewModel.cancelAccountByPhoneCodeOrPwd(verificationCode, reason = reason)
                    }
                    mFragment.show(requireActivity().supportFragmentManager, CLASS_NAME)
                },
                ActionThrowable()
            )
        RxView.clicks(mBinding.switchPasswordTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(
                {
                    HeadlessFragmentStackActivity.startInstance(
                        context,
                        VerifyIdentityByPasswordFragment::class.java,
                        VerifyIdentityByPasswordFragment.makeArgs(reason)
                    )
                    // Finishing after the start keeps this screen off the back stack when the user
                    // switches to password verification.
                    requireActivity().finish()
                },
                ActionThrowable()
            )
    }

    /**
     * 注册一分钟的倒计时
     */
    private var subscribeInterval: Subscription? = null
    private fun countDown() {
        // Ticks are numbered 0 to 59 and arrive one second apart, starting at once, and are
        // handled on the main thread because they touch views.
        subscribeInterval = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { time ->
                    if (time != 59L) {
                        // Tick 0 shows 59s and tick 58 shows 1s, with the button disabled and grey
                        // throughout.
                        val content = "${59 - time}s后重新获取"
                        mBinding.sendTextView.text = content
                        mBinding.sendTextView.isEnabled = false
                        mBinding.sendTextView.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.pxGrey
                            )
                        )
                    } else {
                        // Only the last tick, 59, re-enables the button in blue, about 59 seconds
                        // after the send.
                        mBinding.sendTextView.text = mBinding.sendTextView.resources.getString(R.string.get_code_again)
                        mBinding.sendTextView.isEnabled = true
                        mBinding.sendTextView.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.pxBlue
                            )
                        )
                    }
                },
                ActionThrowable()
            )
    }

    private fun initObserver() {
        viewModel.sendCodeLiveData.observe(viewLifecycleOwner) {
            if (it) {
                ToastUtil.showToast(R.string.has_send_phone_code)
                // Only a true value starts the countdown.
                countDown()
            }
        }
        viewModel.checkResultLiveData.observe(viewLifecycleOwner) {
            when (it) {
                200 -> {
                    // A 200 result clears the login data and restarts the login screen on a
                    // cleared task.
                    LoginOutUtil.clearLoginInfo()
                    requireActivity().finish()
                    LoginRegisterActivity.startInstanceActivityClearTask(activity)
                }
                500 -> {
                    // A 500 result only shows the error text, and any other value changes nothing.
                    mBinding.errorWarningTextView.visibility=View.VISIBLE
                }
            }
        }
    }

    private fun cancelAccountEnable(){
        // The cancel button is enabled only when all six boxes are filled, because
        // verificationCode is empty otherwise.
        mBinding.cancelAccountTextView.isEnabled=verificationCode.length==6
    }

    private fun deleteCode(){
        // Scans from the last box to the first and acts only on the focused one.
        for (index in underLineEditTexts.size - 1 downTo 0) {
            val underLineEditText = underLineEditTexts[index]
            if (underLineEditText.isFocused){
                if (underLineEditText.text!!.isEmpty()){
                    // When the focused box is empty, focus goes back one box and that box's digit
                    // is cleared, so a delete key in box 3 empties box 2 and moves there. Nothing
                    // happens in an empty first box.
                    if (index>0){
                        val lastUnderLineEditText = underLineEditTexts[index-1]
                        lastUnderLineEditText.isCursorVisible=true
                        lastUnderLineEditText.requestFocus()
                        // This setText triggers afterTextChanged, but onKey has just set endTime,
                        // so the watcher skips it and does not move focus a second time.
                        lastUnderLineEditText.setText("")
                        lastUnderLineEditText.setSelection(lastUnderLineEditText.text!!.length)
                        return
                    }
                }else{
                    // A filled box loses its last character and keeps focus.
                    val text = underLineEditText.text.toString()
                    val substring = text.substring(0, text.length -1)
                    underLineEditText.setText(substring)
                    underLineEditText.setSelection(substring.length)
                }
            }
        }
        cancelAccountEnable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner here, so they stop with the view rather than
        // with the fragment.
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running countdown so its ticks no longer write to the binding after the view is
        // gone.
        if (subscribeInterval != null){
            if (!subscribeInterval!!.isUnsubscribed){
                subscribeInterval!!.unsubscribe()
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Any edit hides the wrong-code message.
        mBinding.errorWarningTextView.visibility=View.INVISIBLE
        val currentTimeMillis = System.currentTimeMillis()
        // Edits within 100 ms of the last handled one are skipped, which ignores the setText calls
        // made in this method and in deleteCode.
        if (s != null && currentTimeMillis - endTime > 100) {
            endTime = currentTimeMillis
            val mCodeLength = underLineEditTexts.size
           // Two or more characters in a box come from a paste or from typing into a filled box.
           // With focus on index 1 and s = "123456", boxes 2 to 5 get 2 to 5, the 6 is dropped,
           // and focus moves to index 5.
           if (s.length>=2){
               for (i in 0 until mCodeLength) {
                   if (underLineEditTexts[i].isFocused) {
                       val coerceAtMost = (i + s.length).coerceAtMost(mCodeLength)
                       for (j in 1 until coerceAtMost-i){
                           underLineEditTexts[i+j].setText(s[j].toString())
                       }
                       if (i + 1 < mCodeLength) {
                           underLineEditTexts[(i + s.length).coerceAtMost(mCodeLength)-1].apply {
                               requestFocus()
                               setSelection(text!!.length)
                           }
                       }
                       break
                   }
               }
               // The focused box keeps only its first character, so every box holds at most one.
               s.delete(1, s.length)
           }else if (s.isEmpty()){
               // A box that became empty passes focus to the box before it, except the first box.
               for (i in 0 until mCodeLength) {
                   if (underLineEditTexts[i].isFocused) {
                       if (i > 0){
                           underLineEditTexts[i-1].apply {
                               requestFocus()
                               setSelection(text!!.length)
                           }
                       }
                       break
                   }
               }
           }else{
               // A single character moves focus to the next box, and the last box keeps focus.
               for (i in 0 until mCodeLength) {
                   if (underLineEditTexts[i].isFocused) {
                       if (i + 1 < mCodeLength) {
                           underLineEditTexts[i + 1].apply {
                               isCursorVisible=true
                               requestFocus()
                               setSelection(text!!.length)
                           }
                           break
                       }
                   }
               }
           }
            cancelAccountEnable()
        }
    }

    val verificationCode:String
        get() {
            // Joins the six boxes into the code, returning an empty string as soon as any box is
            // empty.
            val count = underLineEditTexts.size
            val sb = StringBuilder()
            for (i in 0 until count) {
                val underLineEditText = underLineEditTexts[i]
                if (underLineEditText.text!!.isEmpty()){
                    return ""
                }
                sb.append(underLineEditText.text.toString())
                if (i == count -1){
                    return sb.toString()
                }
            }
            // Reached only when there are no boxes, as before initView runs.
            return ""
        }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Only key down is handled, so one press deletes once. The 100 ms window also skips the
        // edits this class makes itself. Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN && currentTimeMillis - endTime > 100) {
            // endTime is set before deleteCode so the edits it makes fall inside the watcher's 100
            // ms window.
            endTime = currentTimeMillis
            deleteCode()
        }
        return false
    }
}
