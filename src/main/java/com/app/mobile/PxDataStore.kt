/*
 * A key-value store over a Preferences DataStore, with a process-wide in-memory cache in front of
 * it. Writes go either through fire-and-forget coroutines on the process lifecycle scope (save,
 * saveCaptchaToken, clearCaptchaToken) or through suspending calls that finish the disk edit
 * first. Reads check memoryCache first, and fall back to one snapshot of the DataStore only on a
 * miss. Captcha and access tokens are each stored as two keys that are written, read and cleared
 * together.
 */
package com.app.mobile

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.CaptchaToken
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object PxDataStore {
    /**
     * The delegate gives one DataStore per process for this file name; it is reached only through
     * App.instance below.
     */
    private val Context.dataStore by preferencesDataStore("DrareZa")
    val KEY_ACCESS_TOKEN = stringPreferencesKey("token")
    val KEY_REFRESH_TOKEN = stringPreferencesKey("refreshToken")
    val KEY_NIGHT_MODE = intPreferencesKey("nightMode")
    val KEY_DEVICE_ID = stringPreferencesKey("deviceId")
    val KEY_CAPTCHA_TOKEN = stringPreferencesKey("captchaToken")
    val KEY_CAPTCHA_TOKEN_EXPIRES_AT = stringPreferencesKey("captchaTokenExpiresAt")
    val KEY_PHOTO_DETAIL_DATE = stringPreferencesKey("photoDetailDate")
    val KEY_PHOTO_DETAIL_IDS = stringSetPreferencesKey("photoDetailIds")
    val KEY_SERVICE_TERMS_ACCEPTED_VERSION = intPreferencesKey("serviceTermsUpdateAcceptedVersion")
    val KEY_PRIVACY_CONSENT_ACCEPTED = booleanPreferencesKey("privacyConsentAccepted")

    /**
     * This is evaluated when the object is first used, so App.instance must already be set by
     * then.
     */
    val dataStore: DataStore<Preferences> = App.instance.dataStore

    /**
     * Failures in the launched writes are only logged; they never reach the caller of save,
     * saveCaptchaToken or clearCaptchaToken.
     */
    private val writeFailureHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("PxDataStore", "DataStore write failed", throwable)
    }

    // Caches values by key name; an empty Optional marks a value known to be absent
    private val memoryCache = ConcurrentHashMap<String, Optional<Any>>()

    /**
     * The cache is set right after the launch, before the disk edit runs, so a get in this process
     * sees the new value at once even though the write is still pending.
     */
    fun <T> save(key: Preferences.Key<T>, value: T) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(writeFailureHandler) {
            dataStore.edit { preferences ->
                preferences[key] = value
            }
        }
        // A null value is cached as an empty Optional, so a later get returns null without a disk
        // read.
        memoryCache[key.name] = if (value != null) Optional.of(value) else Optional.empty()
    }

    /**
     * The cache is updated only after the edit completes; if the edit throws, the cache keeps its
     * old entry and the exception reaches the caller.
     */
    suspend fun <T> saveAndAwait(key: Preferences.Key<T>, value: T) {
        dataStore.edit { preferences ->
            preferences[key] = value
        }
        memoryCache[key.name] = if (value != null) Optional.of(value) else Optional.empty()
    }

    /**
     * A cached empty Optional also counts as a hit. For example, after clearAccessToken,
     * get(KEY_ACCESS_TOKEN) returns null straight from memory.
     */
    suspend fun <T> get(key: Preferences.Key<T>): T? {
        if (memoryCache.containsKey(key.name)) {
            @Suppress("UNCHECKED_CAST")
            return memoryCache[key.name]?.getOrNull()?.let { it as? T }
        }
        // first() takes a single snapshot of the stored preferences instead of collecting updates.
        val result = dataStore.data.map { it[key] }.first()
        // A value saved while this read was in flight is newer than the read: it stays and is returned.
        val saved = memoryCache.putIfAbsent(key.name, if (result != null) Optional.of(result) else Optional.empty())
        // If saved is non-null, another call cached a value between the disk read and putIfAbsent.
        @Suppress("UNCHECKED_CAST")
        return if (saved != null) saved.getOrNull() as? T else result
    }

    /**
     * Both keys are set in one edit, so on disk they change together.
     */
    fun saveCaptchaToken(captchaToken: CaptchaToken) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(writeFailureHandler) {
            dataStore.edit { preferences ->
                preferences[KEY_CAPTCHA_TOKEN] = captchaToken.token
                preferences[KEY_CAPTCHA_TOKEN_EXPIRES_AT] = captchaToken.tokenExpiresAt
            }
        }
        memoryCache[KEY_CAPTCHA_TOKEN.name] = Optional.ofNullable(captchaToken.token)
        memoryCache[KEY_CAPTCHA_TOKEN_EXPIRES_AT.name] = Optional.ofNullable(captchaToken.tokenExpiresAt)
    }

    /**
     * The cached pair is used only when both parts are present.
     */
    suspend fun getCaptchaToken(): CaptchaToken? {
        val cachedToken = memoryCache[KEY_CAPTCHA_TOKEN.name]?.getOrNull() as? String
        val cachedExpiresAt =
            memoryCache[KEY_CAPTCHA_TOKEN_EXPIRES_AT.name]?.getOrNull() as? String
        if (cachedToken != null && cachedExpiresAt != null) {
            return CaptchaToken(cachedToken, cachedExpiresAt)
        }
        // A cached empty Optional marks the token as cleared, so null is returned without a disk read.
        if (memoryCache[KEY_CAPTCHA_TOKEN.name]?.isPresent == false) return null
        // If only one of the two keys is on disk, the result is null and nothing is cached, so the
        // next call reads the disk again.
        val captchaToken = dataStore.data.map { preferences ->
            val token = preferences[KEY_CAPTCHA_TOKEN]
            val expiresAt = preferences[KEY_CAPTCHA_TOKEN_EXPIRES_AT]
            if (token != null && expiresAt != null) {
                memoryCache[KEY_CAPTCHA_TOKEN.name] = Optional.ofNullable(token)
                memoryCache[KEY_CAPTCHA_TOKEN_EXPIRES_AT.name] = Optional.ofNullable(expiresAt)
                CaptchaToken(token, expiresAt)
            } else null
        }.first()
        return captchaToken
    }

    fun clearCaptchaToken() {
        ProcessLifecycleOwner.get().lifecycleScope.launch(writeFailureHandler) {
            dataStore.edit { preferences ->
                preferences.remove(KEY_CAPTCHA_TOKEN)
                preferences.remove(KEY_CAPTCHA_TOKEN_EXPIRES_AT)
            }
        }
        // Entries are set to an empty Optional, so the next getCaptchaToken returns null without
        // reading a disk value that may not be removed yet.
        memoryCache[KEY_CAPTCHA_TOKEN.name] = Optional.empty()
        memoryCache[KEY_CAPTCHA_TOKEN_EXPIRES_AT.name] = Optional.empty()
    }

    /**
     * This suspends until both keys are written; the cache is updated only afterwards.
     */
    suspend fun saveAccessToken(accessToken: AccessToken) {
        dataStore.edit { preferences ->
            preferences[KEY_ACCESS_TOKEN] = accessToken.accessToken
            preferences[KEY_REFRESH_TOKEN] = accessToken.refreshToken
        }
        memoryCache[KEY_ACCESS_TOKEN.name] = Optional.ofNullable(accessToken.accessToken)
        memoryCache[KEY_REFRESH_TOKEN.name] = Optional.ofNullable(accessToken.refreshToken)
    }

    /**
     * A cached access token is enough. A missing refresh token becomes an empty string.
     */
    suspend fun getAccessToken(): AccessToken? {
        val cachedAccessToken = memoryCache[KEY_ACCESS_TOKEN.name]?.getOrNull() as? String
        val cachedRefreshToken = memoryCache[KEY_REFRESH_TOKEN.name]?.getOrNull() as? String
        if (cachedAccessToken != null) {
            return AccessToken(
                accessToken = cachedAccessToken,
                refreshToken = cachedRefreshToken ?: ""
            )
        }
        // After clearAccessToken the cached entries are empty, so a disk read happens here. That
        // read finds nothing, because the clear already awaited its edit.
        val accessToken = dataStore.data.map { preferences ->
            val storedAccessToken = preferences[KEY_ACCESS_TOKEN]
            val storedRefreshToken = preferences[KEY_REFRESH_TOKEN]
            if (storedAccessToken != null) {
                memoryCache[KEY_ACCESS_TOKEN.name] = Optional.ofNullable(storedAccessToken)
                memoryCache[KEY_REFRESH_TOKEN.name] = Optional.ofNullable(storedRefreshToken)
                AccessToken(
                    accessToken = storedAccessToken,
                    refreshToken = storedRefreshToken ?: ""
                )
            } else null
        }.first()
        return accessToken
    }

    /**
     * Unlike clearCaptchaToken, the removal is awaited before the cache entries are marked absent.
     */
    suspend fun clearAccessToken() {
        dataStore.edit { preferences ->
            preferences.remove(KEY_ACCESS_TOKEN)
            preferences.remove(KEY_REFRESH_TOKEN)
        }
        memoryCache[KEY_ACCESS_TOKEN.name] = Optional.empty()
        memoryCache[KEY_REFRESH_TOKEN.name] = Optional.empty()
    }
}
