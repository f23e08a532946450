/*
 * Runs a captcha check and reports its result to the handler under "success".
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.App
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.oauth.RecaptchaManager

internal class RequestRecaptcha(private val handler: PXCallApp.Handler) {
    suspend fun execute() {
        // Builds where App.isCom() is true use the enterprise Google captcha; all others use the
        // Ali graphic one.
        val provider = if (App.isCom()) CaptchaProvider.GOOGLE_ENT else CaptchaProvider.ALI_GRAPHIC_AUTH
        val result = RecaptchaManager.checkCaptchaToken(provider)
        handler.success(mapOf(
            "success" to result,
        ))
    }
}
