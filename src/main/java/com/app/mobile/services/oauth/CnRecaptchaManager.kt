/*
 * Runs a Chinese-language captcha challenge over the current activity and suspends until it ends.
 * The callback-based client becomes a coroutine result: the result string on success, or an empty
 * string when there is no activity or the challenge fails.
 */
package com.app.mobile.services.oauth

import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config
import com.app.mobile.App
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object CnRecaptchaManager {

    suspend fun getCaptchaToken(): String {
        // Without a current activity the challenge cannot be shown, so callers get an empty token
        // at once.
        val activity = App.instance.currentBaseActivity ?: return ""

        val config = AlicomCaptcha4Config.Builder()
            .setDebug(false)
            .setLanguage("zh")
            .setParams(mapOf("displayMode" to 0))
            .setTimeOut(10000)
            .setCanceledOnTouchOutside(true)
            .build()

        val client = AlicomCaptcha4Client.getClient(activity)

        return suspendCancellableCoroutine { cont ->
            client.init(
                "YOUR_CAPTCHA_ID",
                config
            )
                .addOnSuccessListener(object : AlicomCaptcha4Client.OnSuccessListener {
                    override fun onSuccess(success: Boolean, result: String) {
                        // Checking isActive keeps a late callback from resuming a continuation
                        // that was already cancelled or resumed.
                        if (success && cont.isActive) {
                            cont.resume(result)
                        }
                    }
                })
                .addOnFailureListener(object : AlicomCaptcha4Client.OnFailureListener {
                    override fun onFailure(msg: String) {
                        if (cont.isActive) cont.resume("")
                    }
                })
                .verifyWithCaptcha()
        }
    }
}
