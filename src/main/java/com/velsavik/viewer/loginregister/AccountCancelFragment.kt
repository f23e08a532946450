/*
 * Collects the user's reason for cancelling the account and passes it on to an identity check
 * screen. The radio group controls whether the next-step button is enabled and whether the
 * free-text field is shown. A click on next step turns the checked button into a reason string. It
 * then opens either password or phone verification, depending on whether a login phone is stored.
 * The toolbar's back action hides the keyboard before navigating back.
 */
package com.velsavik.viewer.loginregister

import android.view.View
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.FragmentAccountCancelBinding
import com.velsavik.core.app.base.DataBindingBaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.KeyBoardUtils
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class AccountCancelFragment : DataBindingBaseFragment<FragmentAccountCancelBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): AccountCancelFragment {
            return AccountCancelFragment()
        }
    }

    override fun initToolBar() {
        super.initToolBar()
        // The free-text field is the only input here, so hiding the keyboard from it before going
        // back keeps the keyboard from staying up over the previous screen.
        mBinding.toolbar.setNavigationOnClickListener {
            KeyBoardUtils.closeKeybord(mBinding.otherInputEditText, requireContext())
            activity.onBackPressed()
        }
        mBinding.toolbar.title = getString(R.string.account_cancel)
    }

    override fun initView() {
        super.initView()
        mBinding.nickNameTextView.text = User.getCurrentUserNickName()
    }

    override fun initListener() {
        super.initListener()
        // Any selection enables next step, and nothing here disables it again. Only the "other"
        // button reveals the free-text field; every other button hides it.
        mBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            mBinding.nextStepTextView.isEnabled = true
            when (checkedId) {
                R.id.other_input_radio_button -> {
                    mBinding.otherInputEditText.visibility = View.VISIBLE
                }
                else -> {
                    mBinding.otherInputEditText.visibility = View.GONE
                }
            }
        }
        // throttleFirst passes only the first click in each one-second window. For example, taps
        // at 0 ms and 400 ms open one screen, and a tap at 1200 ms opens another.
        RxView.clicks(mBinding.nextStepTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe({
                // The preset buttons map to their string resources. "Other" takes whatever was
                // typed, which may be empty. With no button checked, the reason is an empty
                // string.
                val cancelReason = when(mBinding.radioGroup.checkedRadioButtonId) {
                    R.id.not_use_radio_button -> getString(R.string.not_use)
                    R.id.hava_multiple_account_radio_button -> getString(R.string.hava_multiple_account)
                    R.id.privacy_issue_radio_button -> getString(R.string.privacy_issue)
                    R.id.other_input_radio_button -> mBinding.otherInputEditText.text.toString()
                    else -> ""
                }
                val phone = App.getInstance().loginPreferences.phone
                // A null or empty stored phone leads to password verification; otherwise phone
                // verification is used. Both receive the same reason through makeArgs.
                if (phone.isNullOrEmpty()) {
                    HeadlessFragmentStackActivity.startInstance(requireContext(), VerifyIdentityByPasswordFragment::class.java,
                        VerifyIdentityByPasswordFragment.makeArgs(cancelReason))
                } else {
                    HeadlessFragmentStackActivity.startInstance(requireContext(), VerifyIdentityByPhoneFragment::class.java,
                        VerifyIdentityByPhoneFragment.makeArgs(cancelReason))
                }
            }, ActionThrowable())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_account_cancel
    }
}
