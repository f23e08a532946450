/*
 * Keeps a captcha token valid before requests that need one. checkCaptchaToken reads the stored
 * token from PxDataStore and reuses it unless it is missing or near expiry. Otherwise it gets a
 * native token from the Com or Cn provider, chosen by App.isCom, exchanges it through
 * UserService.verifyCaptcha and saves the result. init prepares only the Com provider.
 */
package com.app.mobile.services.oauth

import com.app.mobile.App
import com.app.mobile.PxDataStore
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.CaptchaToken

object RecaptchaManager {
    suspend fun init() {
        if (App.isCom) ComRecaptchaManager.init()
    }

    /**
     * Returns true if the stored token is still fresh or a new one was saved. Returns false if the
     * provider gave an empty token, or if verification failed or returned no data.
     */
    suspend fun checkCaptchaToken(captchaProvider: CaptchaProvider): Boolean {
        val captchaToken = PxDataStore.getCaptchaToken()
        if (captchaToken == null || isNeedRefreshCaptchaToken(captchaToken)) {
            val nativeToken = getNativeToken()
            if (nativeToken.isNotEmpty()) {
                val param = mapOf(
                    "captchaResponse" to nativeToken,
                    "captchaProvider" to captchaProvider.name
                )
                val verify = UserService.verifyCaptcha(param)
                val data = verify.data
                if (verify.isSuccess && data != null) {
                    PxDataStore.saveCaptchaToken(data)
                    return true
                }
                return false
            } else return false
        } else {
            return true
        }
    }

    suspend fun clearCaptchaToken() {
        PxDataStore.clearCaptchaToken()
    }

    private suspend fun getNativeToken(): String {
        return if (App.isCom) ComRecaptchaManager.getToken()
        else CnRecaptchaManager.getCaptchaToken()
    }

    // Refresh when the token expires within the next three minutes
    private fun isNeedRefreshCaptchaToken(captchaToken: CaptchaToken): Boolean {
        // Example: now 1,000,000 ms and expiry 1,150,000 ms gives 1,180,000 >= 1,150,000, so the
        // token is refreshed.
        return System.currentTimeMillis() + 3 * 60 * 1000 >= captchaToken.tokenExpiresTimeStamp
    }
}
