/*
 * Lets a web page's JavaScript ask PxAppUtils whether a payment app is installed, and trigger
 * PxAppUtils' app-detail launch for that app's package name.
 */
package com.velsavik.sdk.webview

import android.content.Context
import android.webkit.JavascriptInterface

import com.velsavik.sdk.utils.PxAppUtils

class AuthorizationJS(private val context: Context) {

    @JavascriptInterface
    fun hasAlipay() = PxAppUtils.checkAliPayInstalled(context)

    @JavascriptInterface
    fun downloadAlipay() = PxAppUtils.launchAppDetail(context, "com.eg.android.AlipayGphone")
}
