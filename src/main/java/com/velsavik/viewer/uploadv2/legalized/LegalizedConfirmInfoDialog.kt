/*
 * Shows a dialog where the user confirms their stored identity, seen as a masked ID number and a
 * card-type label. newInstance puts the UserIdentity and a flag into arguments. onViewCreated
 * creates LegalizedConfirmInfoViewModel, binds it to the layout and passes it the identity.
 * initView adds a blue know-more suffix to the tips text and shows the no-longer-remind checkbox
 * only when the flag was set. Submit and cancel each call onIdentityListener first, then save the
 * no-longer-remind choice if the box is checked, then dismiss. Tapping the tips opens the
 * legalized-info page.
 */
package com.velsavik.viewer.uploadv2.legalized

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogLegalizedConfirmInfoBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.sdk.models.user.UserIdentity
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity

class LegalizedConfirmInfoDialog : DataBindingBaseDialogFragment<DialogLegalizedConfirmInfoBinding>() {

    /**
     * 回调
     */
    var onIdentityListener: OnIdentityListener? = null



    companion object {
        private val CLASS_NAME: String = LegalizedConfirmInfoDialog::class.java.simpleName
        /**
         * Argument keys are prefixed with the class's simple name, so they stay distinct from
         * other bundles' keys.
         */
        private val EXTRA_USER_IDENTITY = "$CLASS_NAME.USER_IDENTITY"
        private val EXTRA_SHOW_NO_LONGER_REMIND = "$CLASS_NAME.EXTRA_SHOW_NO_LONGER_REMIND"

        @JvmStatic
        fun newInstance(userIdentity: UserIdentity,showNoLongerRemind:Boolean = false): LegalizedConfirmInfoDialog {
            val args = Bundle()
            args.putParcelable(EXTRA_USER_IDENTITY, userIdentity)
            args.putBoolean(EXTRA_SHOW_NO_LONGER_REMIND, showNoLongerRemind)
            val dialog = LegalizedConfirmInfoDialog()
            dialog.arguments = args
            return dialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Width is 88% of the device width with wrapped height. isCancelable = false below means
        // only the buttons close the dialog.
        dialog?.window?.setLayout(
            (MeasUtils.getDeviceWidth(context) * 0.88f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the model to this fragment, so it survives
        // configuration changes for as long as the fragment lives.
        val model = ViewModelProviders.of(this).get(LegalizedConfirmInfoViewModel::class.java)
        // 1: 布局中 view model 的绑定变量 id
        mBinding.setVariable(1, model)
        // Missing arguments or a missing parcelable pass null, and setIdentity then leaves every
        // observable unset.
        model.setIdentity(arguments?.getParcelable<UserIdentity?>(EXTRA_USER_IDENTITY))
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_legalized_confirm_info

    }

    override fun initView() {

        val agreementText = "${resources.getString(R.string.legalized_confirm_know_more)}"
        // The spannable is the current tips text followed by the know-more string.
        val agreementTexts = SpannableString(requireView().findViewById<TextView>(R.id.tv_tips).text.toString() + agreementText)
        // The color span runs from the old tips length to the end, e.g. 20 tips chars plus a
        // 4-char suffix colors [20, 24). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // uncolored.
        agreementTexts.setSpan(
                ForegroundColorSpan(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.pxBlue
                        )
                ), requireView().findViewById<TextView>(R.id.tv_tips).text.length,
                agreementTexts.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tv_tips).text = agreementTexts

        // Null arguments fall back to false, which hides the checkbox.
        val showCheckBox = arguments?.getBoolean(EXTRA_SHOW_NO_LONGER_REMIND, false)?:false
        requireView().findViewById<CheckBox>(R.id.cb_no_longer_remind).visibility =  if (showCheckBox) {
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    override fun initListener() {


        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            onIdentityListener?.cancel()
            // A checked box stores true. An unchecked box writes nothing, so an earlier opt-out
            // stays in place.
            if (requireView().findViewById<CheckBox>(R.id.cb_no_longer_remind).isChecked){
                App.getInstance().configPreferences.selectConfirmInfoNoLongRemain(true)
            }
            dismiss()
        }

        // Same order as cancel: notify the listener, save the remind choice, then dismiss.
        requireView().findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            onIdentityListener?.onSuccess()
            if (requireView().findViewById<CheckBox>(R.id.cb_no_longer_remind).isChecked){
                App.getInstance().configPreferences.selectConfirmInfoNoLongRemain(true)
            }
            dismiss()

        }

        // The whole tips view responds to taps, not only the blue suffix.
        requireView().findViewById<TextView>(R.id.tv_tips).setOnClickListener {
            val map = java.util.HashMap<String, Any?>()
            map[GraphicDetailActivity.KEY_LINK_PARAMETER] = WebPathUtil.getAntLegalizedUrl()
            GraphicDetailActivity.builder()
                .context(context)
                .paramsMap(map)
                .build()

        }
    }

    /**
     * Called just before the preference write and the dismiss, so the dialog's views are still
     * attached.
     */
    interface OnIdentityListener {

        fun onSuccess()

        fun cancel()

    }
}
