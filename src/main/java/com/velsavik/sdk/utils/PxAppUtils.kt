/*
 * Wraps two actions outside the app: testing whether the alipays URI scheme can be handled, and
 * opening an app's store page with a browser fallback.
 */
package com.velsavik.sdk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.jvm.JvmStatic

/**
 * 应用辅助类
 */
object PxAppUtils {

    /**
     * 检查支付宝支付客户端是否安装
     * **/
    @JvmStatic
    fun checkAliPayInstalled(context: Context): Boolean {
        // Resolves without starting anything; a non-null match means some installed app handles
        // the scheme.
        return null != Intent(
            Intent.ACTION_VIEW,
            Uri.parse("alipays://platformapi/startApp")
        ).resolveActivity(context.packageManager
        )
    }

    /**
     * 打开应用市场的应用详情页，失败时通过浏览器打开应用宝详情页
     * */
    @JvmStatic
    fun launchAppDetail(context: Context, apkName: String) {
        try {
            val parse = Uri.parse("market://details?id=$apkName")
            context.startActivity(Intent(Intent.ACTION_VIEW, parse).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            })
        } catch (e: Exception) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=$apkName")
                )
            )
            // Logged only after the fallback has started.
            ExceptionHandler.logException(e)
        }
    }

}
