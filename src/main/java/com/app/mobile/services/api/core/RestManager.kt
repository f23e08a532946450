/*
 * Builds one shared OkHttpClient for the app's API calls, with 20-second timeouts, a logging
 * interceptor, a header interceptor and an authenticator, and wraps the builder with
 * TrackInstrument. Each request goes through RequestHeaderInterceptor, which calls signRequest to
 * read tokens and the device id from storage and stamp them onto a copy of the request. Because
 * the client is built in the object's init block, it is created once, on the first access to
 * RestManager.
 */
package com.app.mobile.services.api.core

import android.os.Build
import android.util.Log

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.app.mobile.App
import com.app.mobile.PxDataStore
import com.app.mobile.services.utils.Crashlytics
import com.app.mobile.services.utils.DeviceInfoUtil
import com.app.mobile.services.utils.LanguageUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

object RestManager {
    internal val okHttpClient: OkHttpClient

    private val MEDIA_JSON = "application/json".toMediaTypeOrNull()

    /**
     * The interceptors run in the order they are added, so the logging interceptor sees each
     * request before RequestHeaderInterceptor adds its headers.
     */
    init {
        val builder = OkHttpClient.Builder()
            .readTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .authenticator(TokenAuthenticator())

        val level = HttpLoggingInterceptor.Level.NONE
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                try {
                    // JSON bodies are pretty-printed; if parsing fails, the raw line is logged
                    // instead. Only JsonSyntaxException is caught here.
                    if (message.startsWith("{") || message.startsWith("[")) {
                        Log.d("ApiLogger", GsonBuilder().setPrettyPrinting().create().toJson(JsonParser().parse(message)))
                    } else {
                        Log.d("ApiLogger", message)
                    }
                } catch (e: JsonSyntaxException) {
                    Log.d("ApiLogger", message)
                }
            }
        })
        // At level NONE, the logging interceptor passes calls through without sending anything to
        // this logger.
        interceptor.level = level
        builder.addInterceptor(interceptor)
        builder.addInterceptor(RequestHeaderInterceptor())

        okHttpClient = TrackInstrument.trackOkHttpBuilder(builder)
    }

    /**
     * This interceptor adds the session token and the client headers
     * to every request.
     */
    class RequestHeaderInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Any failure, including one from storage or signing, is logged and rethrown as
            // IOException, the only checked type intercept declares.
            try {
                val request = chain.request()

                return chain.proceed(signRequest(request))
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
                throw IOException(e)
            }

        }
    }

    private fun authHeader(token: String): String {
        return "Bearer " + token
    }

    /**
     * Both runBlocking calls block the OkHttp thread until storage and the device id are read. A
     * missing token becomes an empty string, so the non-null assertions below hold. For example, a
     * missing access token sends "Authorization: Bearer " with nothing after the space.
     */
    private fun signRequest(request: Request): Request {
        var bearerToken: String? = null
        var captchaToken : String? = null
        runBlocking {
            bearerToken = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN)
            if (bearerToken == null) {
                bearerToken = ""
            }

            captchaToken = PxDataStore.get(PxDataStore.KEY_CAPTCHA_TOKEN)
            if (captchaToken == null) {
                captchaToken = ""
            }
        }
        val deviceId = runBlocking { DeviceInfoUtil.getDeviceId() }

        return request.newBuilder()
            .header(X_500PX_AUTHORIZATION_KEY, authHeader(bearerToken!!))
            .header(X_500PX_VERSION_KEY, "5.5.0")
            .header(X_500PX_PLATFORM_KEY, "Android")
            .header(X_USER_AGENTKEY, "500px Android/5.5.0-26120211")
            .header(X_500PX_CAPTCHA_TOKEN, captchaToken!!)
            .header(X_500PX_DEVICE_ID, deviceId)
            .header(X_500PX_ACCEPT_LANGUAGE, LanguageUtils.getCurrentLanguage(App.instance))
            .header(X_500PX_DEVICE_NAME, Build.MANUFACTURER + " " + Build.MODEL)
            .build()
    }


    /**
     * This authenticator never retries an authentication challenge.
     */
    class TokenAuthenticator : Authenticator {

        /**
         * Returning null makes OkHttp return the 401 response to the caller unchanged.
         */
        override fun authenticate(route: Route?, response: Response): Request? {
            return null
        }
    }

    /**
     * Reads the error code of the first GraphQL error in the body, or 200 if there is none.
     */
    private fun Response.getGraphQLStatusCode(): Int {
        // request(Long.MAX_VALUE) buffers the whole body. Reading from a clone leaves the original
        // buffer unread, so the body can still be consumed later.
        this.body?.source()?.apply {
            this.request(Long.MAX_VALUE)
            // Takes errors[0].extensions.error_code. For example,
            // {"errors":[{"extensions":{"error_code":401}}]} gives 401, while {"data":{}} gives
            // null and so 200. An empty errors array or a non-object body throws instead of
            // returning.
            val errorCode =
                this.buffer?.clone()?.readString(charset("UTF-8"))?.let {
                    JsonParser().parse(it)?.asJsonObject
                }?.getAsJsonArray("errors")?.get(0)
                    ?.asJsonObject
                    ?.getAsJsonObject("extensions")
                    ?.get("error_code")
            if (errorCode != null) {
                return errorCode.asInt
            }
        }
        return 200
    }


    private const val X_500PX_AUTHORIZATION_KEY = "Authorization"
    private const val X_500PX_VERSION_KEY = "x-500px-version"
    private const val X_500PX_PLATFORM_KEY = "x-500px-platform"
    private const val X_USER_AGENTKEY = "user-agent"
    private const val X_500PX_CAPTCHA_TOKEN = "x-500px-captcha-token"
    private const val X_500PX_DEVICE_ID = "x-500px-device-id"
    private const val X_500PX_ACCEPT_LANGUAGE = "x-500px-accept-language"
    private const val X_500PX_DEVICE_NAME = "x-500px-device-name"

    private const val TAG = "RestManager"
    /**
     * Applied separately to the read, write and connect timeouts.
     */
    private const val OKHTTP_GENERIC_TIMEOUT_SECONDS = 20L

    private fun logoutUserFor401(){}

    /**
     * Returns the single client built in init, so every caller shares its connection pool and
     * interceptors.
     */
    fun getOkHttpClient(): OkHttpClient {
        return okHttpClient
    }

}
