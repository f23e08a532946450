/*
 * Shows a dialog that asks the user to pass real-person certification before going on. Submit
 * starts the certification flow through RealIdentityTencentAuthManager. Its callback reports
 * success to onIdentityListener and closes the dialog, but only when login preferences already
 * hold a non-empty real name. Cancel reports cancel and closes. onActivityResult hands results to
 * the manager and, on any non-OK result, clicks the cancel button after 50 ms so the same cancel
 * path runs. The know-more link opens GraphicDetailActivity with the legalized-info web URL.
 */
package com.velsavik.viewer.uploadv2.legalized

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogLegalizedConfirmInfoBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.realidentityauth.RealIdentityTencentAuthManager

class LegalizedCollectInfoDialog : DataBindingBaseDialogFragment<DialogLegalizedConfirmInfoBinding>() {

    /**
     * 回调
     */
    var onIdentityListener: OnIdentityListener? = null

    companion object {
        @JvmStatic
        fun newInstance(): LegalizedCollectInfoDialog {
            return LegalizedCollectInfoDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Width is 88% of the device width, e.g. 1080 px gives 1080*0.88 = 950.4, truncated to 950
        // px, while height wraps the content.
        dialog?.window?.setLayout(
            (MeasUtils.getDeviceWidth(context) * 0.88f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back press and outside taps cannot close it, so it closes only through the button
        // handlers.
        isCancelable = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_legalized_collect_info

    }

    override fun initListener() {

        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            onIdentityListener?.cancel()
            dismiss()
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            // Success is judged only by the stored real name read inside this lambda, never by
            // anything the manager passes in.
            RealIdentityTencentAuthManager.sharedInstance().startRealPeopleCertificationWithoutGuide(
                this,
                null,
                null
            ) {
                // 实名信息已存在即视为认证成功
                val id: String? =
                    App.getInstance().loginPreferences.realName
                // A null or empty real name leaves the dialog open and calls no listener method.
                if (!id.isNullOrEmpty()) {
                    onIdentityListener?.onSuccess()
                    dismiss()
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_konw_more).setOnClickListener {
            val map = java.util.HashMap<String, Any?>()
            map[GraphicDetailActivity.KEY_LINK_PARAMETER] = WebPathUtil.getAntLegalizedUrl()
            GraphicDetailActivity.builder()
                .context(context)
                .paramsMap(map)
                .build()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        RealIdentityTencentAuthManager.sharedInstance()
            .onActivityResult(this, null, requestCode, resultCode, data)
        // Every non-OK result, including the user backing out, is treated as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            // 这里处理失败或者跳出的情况
            val btnCancel: View? = requireView().findViewById<AppCompatButton>(R.id.btn_cancel)
            if (btnCancel != null) {
                // The click is posted 50 ms later. The runnable looks the button up again, and
                // performClick runs the cancel listener, which calls onIdentityListener.cancel()
                // and dismisses.
                requireView().findViewById<AppCompatButton>(R.id.btn_cancel)
                    .postDelayed(Runnable {
                        val btnCancel: View? = requireView().findViewById<AppCompatButton>(R.id.btn_cancel)


                        if (btnCancel != null) {
                            btnCancel.performClick()
                        }
                    }, 50)
            }
        }
    }

    /**
     * onSuccess fires only once a real name exists; cancel fires from the cancel button or from a
     * non-OK certification result.
     */
    interface OnIdentityListener {

        fun onSuccess()

        fun cancel()

    }
}
