/*
 * Shows the payment methods as a bottom sheet and reports the chosen one back through
 * InteractionManager. It uses the callback id placed in the launch bundle by getBundle. onCreate
 * builds the option list from App.isCom(), and the sheet shows only the labels. A selection sends
 * a success result whose RESULT_METHOD entry is the PaymentMethod name, while dismissing completes
 * the callback with no result. Both paths finish the activity right after.
 */
package com.app.mobile.services.payment

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.common.view.action.ActionBottomSheetView
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult

/**
 * 支付方式选择 Activity
 *
 * 按 [com.app.mobile.App.isCom] 提供选项：
 * - com flavor：仅 Google Play（`googlePlay`）
 * - 其他：微信 / 支付宝（`wechat` / `alipay`）
 *
 * 通过 [InteractionManager.completeCallback] 返回 [InteractionResult] 的 `paymentMethod` 字段
 * — 字面值 ∈ [PaymentMethod] 的 name。
 *
 * 展示为 bottom sheet（[ActionBottomSheetView]）。
 *
 * Activity 行为：
 * - 每种支付方式一个按钮，点击即 complete callback + finish
 * - 关闭时 complete callback 但不带 success data
 */
class PaymentMethodPickerActivity : BaseActivity() {

    /**
     * This is null when the intent was built without getBundle's key, and it is still passed to
     * completeCallback as is.
     */
    private val callbackId: String? by lazy { intent.extras?.getString(KEY_CALLBACK_ID) }

    /**
     * The list order defines the indices: the sheet shows each pair's label, and select gets an
     * index into this same list. For example, index 1 on a non-com build maps to alipay.
     */
    private val methods: List<Pair<PaymentMethod, String>> by lazy {
        if (App.isCom()) {
            listOf(PaymentMethod.googlePlay to "Google Play")
        } else {
            listOf(
                PaymentMethod.wechat to "微信支付",
                PaymentMethod.alipay to "支付宝"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            ActionBottomSheetView(
                dismiss = {
                    InteractionManager.completeCallback(callbackId)
                    finish()
                },
                actionList = methods.map { it.second },
                select = { index ->
                    val (method, _) = methods[index]
                    val result = InteractionResult.success(mapOf(RESULT_METHOD to method.name))
                    InteractionManager.completeCallback(callbackId, result)
                    finish()
                }
            )
        }
    }

    companion object {
        const val KEY_CALLBACK_ID = "paymentPickerCallbackId"
        const val RESULT_METHOD = "paymentMethod"

        /**
         * A null callbackId leaves the key out entirely, so callbackId in the started activity
         * reads back as null.
         */
        fun getBundle(callbackId: String?): Bundle = Bundle().apply {
            callbackId?.let { putString(KEY_CALLBACK_ID, it) }
        }
    }
}
