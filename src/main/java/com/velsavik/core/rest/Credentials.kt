/*
 * Picks server base URLs for production, test or pre-release from a value stored in private
 * SharedPreferences. Each URL getter calls getUseApiType, which rereads the preference on every
 * call, so a switch applies on the next lookup. changeEnvironment shows a dialog whose button
 * label goes to saveEnvironment, which maps it back to an ApiType, stores it, then resets
 * analytics, optionally logs out and clears the RestManager instance.
 */
package com.velsavik.core.rest

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.velsavik.sdk.utils.LoginOutUtil
import com.velsavik.sdk.utils.PxSensors
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

object Credentials {
    private const val USE_API_STORE = "use_api_store"
    private const val USE_API_KEY = "use_api_key"
    const val PX_API_BASE_URL = "https://photo.example"
    private const val DEVELOP_PX_API_BASE_URL = "https://preline.photo.example"
    private const val TEST_PX_API_BASE_URL = "https://community-test.photo.example"
    const val TIANDITU_API_BASE_URL = "http://api.tianditu.gov.cn"
    private const val CREATORSTUDIO_API_BASE_URL = "https://creatorstudio.photo.example"
    private const val TEST_CREATORSTUDIO_API_BASE_URL = "https://creatorstudio-test.photo.example"

    /**
     * A non-null stub.server.url system property overrides the environment; otherwise DEV and TEST
     * map to their hosts and every other type, including PRODUCTION, gets the production host.
     */
    @JvmStatic
    fun pxUrl() = System.getProperty("stub.server.url") ?: when (getUseApiType()) {
        ApiType.DEV -> DEVELOP_PX_API_BASE_URL
        ApiType.TEST -> TEST_PX_API_BASE_URL
        else -> PX_API_BASE_URL
    }

    /**
     * Only TEST has its own host here; DEV gets the production creator studio host.
     */
    @JvmStatic
    fun creatorstudioUrl() = System.getProperty("stub.server.url") ?: when (getUseApiType()) {
        ApiType.TEST -> TEST_CREATORSTUDIO_API_BASE_URL
        else ->  CREATORSTUDIO_API_BASE_URL
    }

    private const val CUSTOMER_SERVICE_URL_TEST =
        "https://support-test.photo.example/webim/#/requestInitH5/webchat_YOUR_WEBCHAT_ID"
    private const val CUSTOMER_SERVICE_URL =
        "https://support.photo.example/webim/#/requestInitH5/webchat_YOUR_WEBCHAT_ID"

    /**
     * Unlike the other getters this ignores stub.server.url, and only PRODUCTION gets the live
     * support page; DEV and TEST both use the test one.
     */
    @JvmStatic
    fun customerServiceUrl() = when (getUseApiType()) {
        ApiType.PRODUCTION -> CUSTOMER_SERVICE_URL
        ApiType.TEST -> CUSTOMER_SERVICE_URL_TEST
        else -> CUSTOMER_SERVICE_URL_TEST
    }


    private var useApiType: ApiType = ApiType.PRODUCTION

    @JvmStatic
    fun getUseApiType(): ApiType {
        // Without an App instance there are no preferences to read, so production is returned.
        if (App.getInstance() == null) {
            return ApiType.PRODUCTION
        }
        val pref = App.getInstance().getSharedPreferences(USE_API_STORE, Context.MODE_PRIVATE)
        val apiTypeKey: String? = pref.getString(USE_API_KEY, ApiType.PRODUCTION.name)
        // The stored string must be an ApiType name; valueOf throws IllegalArgumentException for
        // anything else.
        return ApiType.valueOf(apiTypeKey ?: ApiType.PRODUCTION.name)
    }

    @JvmStatic
    fun setUseApiType(value: ApiType) {
        useApiType = value
        val pref = App.getInstance().getSharedPreferences(USE_API_STORE, Context.MODE_PRIVATE)
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the next getUseApiType already sees the new value.
        pref.edit().putString(USE_API_KEY, useApiType.name).apply()
    }

    /**
     * Shows a dialog offering the two environments other than the current one.
     */
    @JvmStatic
    fun changeEnvironment(activity: FragmentActivity, needLogout: Boolean = false) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("切换环境")
        var negativeButtonText = "预上线环境"
        var positiveButtonText = "测试环境"
        val message: String
        // Each branch labels the two buttons with the other environments, e.g. TEST shows 线上环境 and
        // 预上线环境; these labels must match the strings saveEnvironment maps.
        when (getUseApiType()) {
            ApiType.PRODUCTION -> {
                message = "当前是线上环境,是否切换到其他环境"
            }
            ApiType.TEST -> {
                message = "当前是测试环境"
                positiveButtonText = "线上环境"
            }
            else -> {
                message = "当前是预上线环境"
                negativeButtonText = "测试环境"
                positiveButtonText = "线上环境"
            }
        }
        builder.setMessage(message)
        builder.setCancelable(false)
        // Copied to vals so the click lambdas capture fixed labels.
        val positiveText = positiveButtonText
        val negativeText = negativeButtonText
        builder.setPositiveButton(positiveText) { dialog, which ->
            dialog.dismiss()
            saveEnvironment(activity, needLogout, positiveText)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }.setNegativeButton(negativeText) { dialog, which ->
            dialog.dismiss()
            saveEnvironment(activity, needLogout, negativeText)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }.setNeutralButton("取消") { dialog, which ->
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }.show()
    }

    @JvmStatic
    fun saveEnvironment(activity: FragmentActivity, needLogout: Boolean = false, env: String) {
        // Any unrecognized label falls back to PRODUCTION.
        val type = when (env) {
            "线上环境" -> ApiType.PRODUCTION
            "测试环境" -> ApiType.TEST
            "预上线环境" -> ApiType.DEV
            else -> ApiType.PRODUCTION
        }
        // Stored first so the resets below, and anything rebuilt afterwards that calls
        // getUseApiType, see the new environment.
        setUseApiType(type)
        PxSensors.resetServerUrl()
        if (needLogout) {
            LoginOutUtil.loginOut(activity)
        }
        RestManager.getInstance().setInstanceNull()
    }

}
