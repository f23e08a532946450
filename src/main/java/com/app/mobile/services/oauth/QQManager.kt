/*
 * Shares a web link to QQ chat or to QZone through the Tencent SDK. Each share method wraps the
 * optional success and error lambdas in an SDK listener. It packs the title, summary, target URL
 * and image into a Bundle and passes it to one lazily created Tencent instance. Cancel and warning
 * callbacks call neither lambda, so a caller hears nothing when the user backs out.
 */
package com.app.mobile.services.oauth

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.app.mobile.App
import com.app.mobile.services.utils.ShareUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

object QQManager {
    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    /**
     * Created on first use with the application context. The permission flag is set at that
     * moment, before the first share reaches the SDK.
     */
    val tencent: Tencent by lazy {
        Tencent.createInstance(QQ_APP_ID, App.instance).also {
            Tencent.setIsPermissionGranted(true)
        }
    }

    fun shareToQQ(
        activity: Activity,
        link: String,
        title: String? = null,
        description: String? = null,
        imageUrl: String? = null,
        onSuccess: (() -> Unit)? = null,
        onError: ((String?) -> Unit)? = null
    ) {
        // Completion calls onSuccess. An error passes the SDK's message, which may be null, to
        // onError.
        val iUiListener = object : IUiListener {
            override fun onComplete(response: Any?) {
                onSuccess?.invoke()
            }

            override fun onError(error: UiError?) {
                onError?.invoke(error?.errorMessage)
            }

            override fun onCancel() {
            }

            override fun onWarning(code: Int) {
            }

        }
        val bundle = Bundle().apply {
            // The title is cut to 128 and the summary to 512 by ShareUtils.limitChars. It counts
            // characters, whereas the Weibo share limits bytes.
            putString("title", ShareUtils.limitChars(title, 128))
            putString("summary", ShareUtils.limitChars(description, 512))
            putString("targetUrl", link)
            putString("imageUrl", imageUrl)
            // QQ chat uses req_type 1 with a single image URL string. The QZone share below uses
            // req_type 0 with a list.
            putInt("req_type", 1)
        }
        Log.e("QQShare:", "${App.instance.packageName}.fileprovider")
        tencent.shareToQQ(activity, bundle, iUiListener)
    }

    fun shareToQQZone(
        activity: Activity,
        link: String,
        title: String? = null,
        description: String? = null,
        imageUrl: String? = null,
        onSuccess: (() -> Unit)? = null,
        onError: ((String?) -> Unit)? = null
    ) {
        val iUiListener = object : IUiListener {
            override fun onComplete(response: Any?) {
                onSuccess?.invoke()
            }

            override fun onError(error: UiError?) {
                onError?.invoke(error?.errorMessage)
            }

            override fun onCancel() {
            }

            override fun onWarning(code: Int) {
            }

        }
        val bundle = Bundle().apply {
            putString("title", ShareUtils.limitChars(title, 128))
            putString("summary", ShareUtils.limitChars(description, 512))
            putString("targetUrl", link)
            // QZone expects image URLs as a list, so the one imageUrl is wrapped in a
            // single-element list, even when it is null.
            putStringArrayList("imageUrl", arrayListOf(imageUrl))
            putInt("req_type", 0)
        }
        tencent.shareToQzone(activity, bundle, iUiListener)
    }

}
