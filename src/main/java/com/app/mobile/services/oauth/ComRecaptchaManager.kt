/*
 * Supplies reCAPTCHA login tokens from one lazily fetched client that all callers share. init and
 * getToken both go through a mutex-guarded fetch that reuses the cached client or fetches a new
 * one on the IO dispatcher. Any failure yields an empty token, not an exception.
 */
package com.app.mobile.services.oauth

import com.app.mobile.App
import com.app.mobile.services.api.core.Api
import com.app.mobile.services.api.core.Endpoint
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object ComRecaptchaManager {
    /**
     * A null fetch result is stored as well, so the next call tries again.
     */
    @Volatile
    private var recaptchaClient: RecaptchaClient? = null
    private val clientLock = Mutex()

    private const val SITE_KEY_PROD = "YOUR_RECAPTCHA_SITE_KEY_PROD"
    private const val SITE_KEY_TEST = "YOUR_RECAPTCHA_SITE_KEY_TEST"

    suspend fun init() {
        fetchClientIfNeeded()
    }

    suspend fun getToken(): String {
        val client = fetchClientIfNeeded() ?: return ""
        return withContext(Dispatchers.IO) {
            // A failed or timed-out execute, with its 10-second limit, becomes an empty string
            // through getOrNull.
            client.execute(RecaptchaAction.LOGIN, timeout = 10_000).getOrNull() ?: ""
        }
    }

    // Fetches the client once under the lock and caches whatever comes back.
    private suspend fun fetchClientIfNeeded(): RecaptchaClient? = clientLock.withLock {
        recaptchaClient ?: withContext(Dispatchers.IO) {
            fetchClient()
        }.also { recaptchaClient = it }
    }

    private suspend fun fetchClient(): RecaptchaClient? {
        return try {
            Recaptcha.fetchClient(
                application = App.instance,
                siteKey = if (Api.environment == Endpoint.Environment.PROD) {SITE_KEY_PROD} else {SITE_KEY_TEST},
            )
        } catch (e: CancellationException) {
            throw e;
        } catch (e: Exception) {
            null
        }
    }
}
