/*
 * Lets the user confirm account cancellation by entering a password, and offers routes to reset
 * the password or to switch to phone-code verification. The cancellation reason arrives through
 * the bundle built by makeArgs and is read in initBundle. It is then passed both to the view model
 * request and to the phone-verification screen. initListener wires Rx streams to the views.
 * initObserver, run from onViewCreated, reacts to the code the view model posts: 200 restarts the
 * login flow, and 500 shows the error warning.
 */
package com.velsavik.viewer.loginregister

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.FragmentVerifyIdentityByPwdBinding
import com.velsavik.core.app.base.DataBindingBaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.utils.KeyBoardUtils
import com.velsavik.sdk.utils.LoginOutUtil
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import rx.Subscription

class VerifyIdentityByPasswordFragment : DataBindingBaseFragment<FragmentVerifyIdentityByPwdBinding>() {
    /**
     * Starts false, so the first tap on the eye icon switches the field to visible text.
     */
    private var isVisibilityPassword = false//是否显示密码
    private var subscribeInterval: Subscription? = null
    /**
     * Assigned in initBundle; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var reason: String
    private val viewModel by viewModels<VerifyIdentityViewModel>()

    companion object {
        val CLASS_NAME = VerifyIdentityByPasswordFragment::class.java.simpleName
        // With the class simple name as prefix this is
        // "VerifyIdentityByPasswordFragment.KEY_REASON".
        val KEY_REASON = CLASS_NAME + ".KEY_REASON"

        @JvmStatic
        fun newInstance(bundle: Bundle): VerifyIdentityByPasswordFragment {
            return VerifyIdentityByPasswordFragment().apply {
                arguments = bundle
            }
        }

        @JvmStatic
        fun makeArgs(reason: String): Bundle {
            return Bundle().apply {
                putString(KEY_REASON, reason)
            }
        }
    }

    override fun initToolBar() {
        super.initToolBar()
        mBinding!!.toolbar.setNavigationOnClickListener {
            KeyBoardUtils.closeKeybord(mBinding.passwordEditText, activity)
            activity.onBackPressed()
        }
        mBinding!!.toolbar.title = getString(R.string.please_verify)
    }

    override fun initBundle(restBundle: Bundle?) {
        super.initBundle(restBundle)
        // A null bundle or missing key gives an empty string, so the lateinit field is always
        // assigned here.
        reason = restBundle?.getString(KEY_REASON, "").orEmpty()
    }

    override fun initListener() {
        super.initListener()
        val phone = App.getInstance().loginPreferences.phone
        // The phone-code route is shown only when a phone number is stored in the login
        // preferences.
        mBinding.exchangePasswordVerifyTextView.isVisible = phone.isNullOrEmpty().not()
        //输入框监听事件
        RxTextView.textChanges(mBinding.passwordEditText)
            .subscribe({ charSequence ->
                mBinding.passwordVisibilityImageView.isInvisible = charSequence.isEmpty()
                // The cancel button needs at least one character, and any edit hides a previous
                // error warning.
                mBinding.cancelAccountTextView.isEnabled = charSequence.length > 0
                mBinding.errorWarningTextView.isVisible = false
            }, ActionThrowable())
        //密码可见不可见事件监听
        RxView.clicks(mBinding.passwordVisibilityImageView).subscribe({
            if (isVisibilityPassword) {
                isVisibilityPassword = false
                mBinding.passwordVisibilityImageView.setBackgroundResource(R.drawable.icon_password_visible)
                mBinding.passwordEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                isVisibilityPassword = true
                mBinding.passwordVisibilityImageView.setBackgroundResource(R.drawable.icon_password_invisible)
                mBinding.passwordEditText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            // Changing inputType can move the caret, so it is put back at the end of the current
            // text.
            mBinding.passwordEditText.setSelection(mBinding.passwordEditText.text!!.length)
        }, ActionThrowable())
        //注销账号点击监听
        RxView.clicks(mBinding.cancelAccountTextView)
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe({
                // throttleFirst drops taps within one second of the last accepted one. The
                // password is read only when confirmClick fires, so it reflects any edits made
                // while the dialog is open.
                val confirmCancelDialogFragment: ConfirmCancelAccountDialogFragment = ConfirmCancelAccountDialogFragment.newInstance()
                confirmCancelDialogFragment.confirmClick = {
                    viewModel.cancelAccountByPhoneCodeOrPwd(passWord = mBinding.passwordEditText.text.toString(), reason = reason)
                }
                confirmCancelDialogFragment.show(requireActivity().supportFragmentManager, CLASS_NAME)
            }, ActionThrowable())
        //忘记密码点击监听
        RxView.clicks(mBinding.forgetPasswordTextView)
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe({
                val phoneNumber = App.getInstance().loginPreferences.phone
                // This is the same stored-phone check as above; without a phone number only the
                // hint page is opened.
                if (phoneNumber.isNullOrEmpty().not()) {
                    LoginRegisterActivity.startInstanceRestPassword(requireContext())
                } else {
                    HeadlessFragmentStackActivity.startInstance(context, ForgetPasswordHintFragment::class.java, null)
                }
                // Clearing the field triggers the text listener, which disables the cancel button
                // and hides the eye icon.
                mBinding.passwordEditText.setText("")
            }, ActionThrowable())
        //验证码验证
        RxView.clicks(mBinding.exchangePasswordVerifyTextView)
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe({
                HeadlessFragmentStackActivity.startInstance(context, VerifyIdentityByPhoneFragment::class.java, VerifyIdentityByPhoneFragment.makeArgs(reason))
                // The host activity is finished so that this password screen is not left behind
                // the phone screen.
                requireActivity().finish()
            }, ActionThrowable())
    }


    private fun initObserver() {
        viewModel.checkResultLiveData.observe(viewLifecycleOwner, { code ->
            when (code) {
                200 -> {
                    // On success the login info is cleared, this activity is finished, and the
                    // login screen starts on a cleared task.
                    LoginOutUtil.clearLoginInfo()
                    requireActivity().finish()
                    LoginRegisterActivity.startInstanceActivityClearTask(activity)
                }
                // Codes other than 200 and 500 are ignored.
                500 -> {
                    mBinding.errorWarningTextView.isVisible = true
                }
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered here because viewLifecycleOwner exists only once the view has
        // been created.
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (subscribeInterval != null && !subscribeInterval!!.isUnsubscribed)
            subscribeInterval?.unsubscribe()
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_verify_identity_by_pwd
    }

}
