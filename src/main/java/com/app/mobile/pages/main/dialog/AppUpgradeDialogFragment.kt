/*
 * Hosts the upgrade prompt in a dialog fragment and reports which button was tapped. The companion
 * show builds the fragment, stores the config as JSON and the recommended flag in its arguments,
 * and passes it with the result callback to the base class. When the view is created, both values
 * are read back lazily from those arguments and fed to the composable, whose buttons become result
 * maps keyed by action.
 */
package com.app.mobile.pages.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.services.models.AppUpgradeConfig
import com.app.mobile.services.utils.GsonUtil
import kotlin.collections.mapOf

/**
 * App 强更 / 推荐升级弹窗 Fragment
 *
 * 使用 [BaseDialogFragment] + Compose 实现，通过 [show] 调起。
 */
class AppUpgradeDialogFragment : BaseDialogFragment() {

    /**
     * Callers compare the value under the action key of the result map with ACTION_UPGRADE or
     * ACTION_LATER.
     */
    companion object {
        const val TAG = "AppUpgradeDialogFragment"
        const val ACTION_UPGRADE = "upgrade"
        const val ACTION_LATER = "later"

        private const val KEY_CONFIG = "KEY_CONFIG"
        private const val KEY_RECOMMENDED = "KEY_RECOMMENDED"
        private const val RESULT_ACTION = "action"

        /**
         * 对外统一入口：展示升级弹窗（已展示时不重复展示）
         *
         * @param fragmentManager 用于展示弹窗的 fragmentManager
         * @param config          升级配置
         * @param isRecommended   是否推荐升级（true：显示“稍后”按钮；false：强制）
         * @param onResult        交互结果回调，action 字段取值 [ACTION_UPGRADE] / [ACTION_LATER]
         */
        fun show(
            fragmentManager: FragmentManager,
            config: AppUpgradeConfig,
            isRecommended: Boolean,
            onResult: (Map<String, Any?>) -> Unit
        ) {
            // A fragment already registered under TAG makes this call a no-op, so repeated
            // triggers cannot stack dialogs.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            val fragment = AppUpgradeDialogFragment().apply {
                arguments = Bundle().apply {
                    // The config travels as a Gson JSON string and is parsed back by the lazy
                    // config property below.
                    putString(KEY_CONFIG, GsonUtil.gson.toJson(config))
                    putBoolean(KEY_RECOMMENDED, isRecommended)
                }
            }
            // The same TAG is passed here that the guard above looks up.
            BaseDialogFragment.show(fragmentManager, fragment, TAG, onResult)
        }
    }

    /**
     * requireArguments throws when no arguments are set, so the fragment must be created through
     * show.
     */
    private val config: AppUpgradeConfig by lazy {
        GsonUtil.gson.fromJson(
            requireArguments().getString(KEY_CONFIG), AppUpgradeConfig::class.java
        )
    }

    /**
     * getBoolean yields false when the key is absent, which falls back to forced mode.
     */
    private val isRecommended: Boolean by lazy {
        requireArguments().getBoolean(KEY_RECOMMENDED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppUpgradeDialog(
                config = config,
                isRecommended = isRecommended,
                onUpgrade = {
                    setResult(mapOf(RESULT_ACTION to ACTION_UPGRADE), isRecommended, isRecommended)
                },
                onLater = {
                    setResult(mapOf(RESULT_ACTION to ACTION_LATER))
                }
            )
        }
    }
}
