/*
 * Holds app-wide settings as one singleton: fixed upload limits, guest limits, remote-config data
 * and every web and API URL the app hands out. initializeURLs fills the URL fields from
 * Api.environment and the region flags, and the stub.server.url system property can redirect the
 * site, cookie domain and image host. getRemoteConfig then fetches the remote config, overwrites
 * the URLs when the response carries them, stores upgrade, terms-update and event data, and pushes
 * the final values to PXCallCoordinator. appStoreURL is set only in initializeURLs, so calling
 * getRemoteConfig first would push an empty store link. The init block stamps guestPhotoDate with
 * today's date when the object is first touched.
 */
package com.app.mobile.services.config

import android.net.Uri
import com.app.mobile.App
import com.app.mobile.services.api.core.Api
import com.app.mobile.services.api.core.Endpoint
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ConfigService
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.AppUpgradeConfig
import com.app.mobile.services.models.RemoteConfig
import com.app.mobile.services.models.RemoteConfigEvent
import com.app.mobile.services.models.ServiceTermsUpdateConfig
import com.app.mobile.services.utils.LanguageUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ConfigManager {

    @Volatile
    var isRemoteConfigReady = false
        private set

    // region constants
    const val PHOTO_GROUP_MIN_UPLOAD_COUNT: Int = 2
    const val PHOTO_GROUP_MAX_UPLOAD_COUNT: Int = 30
    const val PHOTO_MAX_UPLOAD_COUNT: Int = 30
    const val PRO_PHOTO_MAX_UPLOAD_COUNT: Int = 60
    const val VIDEO_MAX_UPLOAD_COUNT: Int = 30
    const val COMMENT_MAX_UPLOAD_COUNT: Int = 3
    // endregion

    // region remote config
    /** App Upgrade */
    @Volatile
    var upgrade: AppUpgradeConfig? = null

    /** Service Terms Update */
    @Volatile
    var serviceTermsUpdate: ServiceTermsUpdateConfig? = null

    /** Guest Photo Session Limit */
    var guestPhotoSessionLimit: Int = 10

    /** Guest Total Limit */
    var guestTotalLimit: Int = 200

    /** Guest Photos Date */
    var guestPhotoDate: String = ""

    /** Events */
    @Volatile
    var events: List<RemoteConfigEvent> = listOf()
        /**
         * Only getRemoteConfig replaces this list, and it becomes empty whenever the fetch fails
         * or carries no events.
         */
        private set
    // endregion

    // region url
    /** API Base URL */
    var apiURL: String = ""

    /** Set-Cookie Request Header */
    var domain: String = ""

    /** Environment-specific cookie name suffix */
    var cookieNameSuffix: String = ""

    /** Main web site URL */
    var baseURL: String = ""

    // image related
    var imageCDNDomain: String = ""

    // policy - terms
    var termsURL: String = ""
    var privacyURL: String = ""
    var crossBorderDataTransferURL: String = ""
    var thirdPartySharingListURL: String = ""
    var downloadURL: String = ""
    var membershipServiceURL: String = ""

    // business
    var licensingServiceURL: String = ""
    var pulseMergeURL: String = ""
    var dataStatisticsURL: String = ""
    var creatorCenterURL: String = ""

    /** app store */
    var appStoreURL: String = ""

    // auth
    val oauthPath: String = "login/oauth/pulsepx/callback"


    /**
     * @return Whether this url is an http(s) url on the host of [baseURL]
     */
    fun isMainWebUrl(url: String): Boolean {
        val linkUri = Uri.parse(url)
        val baseUri = Uri.parse(baseURL)

        return linkUri.scheme?.lowercase() in setOf("http", "https") &&
                !baseUri.host.isNullOrBlank() &&
                linkUri.host.equals(baseUri.host, ignoreCase = true)
    }

    /**
     * @return For main web urls, the url with the app language as its `lang` query parameter; otherwise the url itself
     */
    fun externalWebUrl(url: String): String {
        if (!isMainWebUrl(url)) return url

        val uri = Uri.parse(url)

        // Works on the still-encoded query, dropping empty pieces from stray '&' and every pair
        // whose decoded key is lang, so repeated or percent-encoded lang keys all go;
        // "a=1&&lang=en&b" leaves ["a=1", "b"].
        val filteredPairs =
            (uri.encodedQuery ?: "").split('&').filter { it.isNotEmpty() && Uri.decode(it.substringBefore('=')) != "lang" }

        // An empty remainder becomes null so the builder starts from no query before the language
        // parameter is appended.
        val cleanedQuery = filteredPairs.joinToString("&").ifEmpty { null }

        val updatedUri =
            uri
                .buildUpon()
                .encodedQuery(cleanedQuery)
                .appendQueryParameter("lang", LanguageUtils.getCurrentLanguage(App.instance))
                .build()

        return updatedUri.toString()
    }

    fun initializeURLs() {
        // DEV counts as UAT here; this flag only selects the creator center host below.
        val isUAT = Api.environment == Endpoint.Environment.UAT || Api.environment == Endpoint.Environment.DEV

        // 1. Basic Configuration
        apiURL = Api.api.value(Api.environment)
        // Exhaustive over the three environments, as are the region blocks below, so a new
        // environment must be added to each of them.
        cookieNameSuffix = when (Api.environment) {
            Endpoint.Environment.PROD -> "-prod"
            Endpoint.Environment.UAT -> "-uat"
            Endpoint.Environment.DEV -> "-staging"
        }

        // 2. Domain and CDN Configuration
        if (App.isCom) {
            when (Api.environment) {
                Endpoint.Environment.PROD -> {
                    domain = "gallery.example"
                    baseURL = "https://gallery.example"
                    imageCDNDomain = "cdn-resize-prod-com.gallery-cloud.example"
                }
                Endpoint.Environment.UAT -> {
                    domain = "gallery-cloud.example"
                    baseURL = "https://neo-uat.gallery-cloud.example"
                    imageCDNDomain = "cdn-resize-uat-com.gallery-cloud.example"
                }
                Endpoint.Environment.DEV -> {
                    domain = "gallery-cloud.example"
                    baseURL = "https://neo-test.gallery-cloud.example"
                    imageCDNDomain = "cdn-resize-com.gallery-cloud.example"
                }
            }
        } else {
            when (Api.environment) {
                Endpoint.Environment.PROD -> {
                    domain = "gallery-cn.example"
                    baseURL = "https://gallery-cn.example"
                    imageCDNDomain = "cdn-resize-prod-cn.gallery-me.example"
                }
                Endpoint.Environment.UAT -> {
                    domain = "gallery-me.example"
                    baseURL = "https://neo-uat.gallery-me.example"
                    imageCDNDomain = "cdn-resize-uat-cn.gallery-me.example"
                }
                Endpoint.Environment.DEV -> {
                    domain = "gallery-me.example"
                    baseURL = "https://neo-test.gallery-me.example"
                    imageCDNDomain = "cdn-resize-cn.gallery-me.example"
                }
            }
        }

        // The server stand-in (system property stub.server.url) serves the web pages and images too.
        System.getProperty("stub.server.url")?.let { url ->
            domain = Uri.parse(url).host ?: domain
            // If the stub url has no host the regional domain stays; the image host is set to the
            // same domain so pictures come from the stub.
            baseURL = "$url/web"
            imageCDNDomain = domain
        }

        // 3. Policy and Terms Configuration
        termsURL = "$baseURL/terms"
        privacyURL = "$baseURL/privacy"
        crossBorderDataTransferURL = if (App.isCn) "$baseURL/data-transfer-agreement" else ""
        thirdPartySharingListURL = if (App.isCn) "$baseURL/third-party-sharing-list" else ""
        downloadURL = "$baseURL/download-agreement"
        membershipServiceURL = if (App.isCom) "$baseURL/terms#membership-services" else ""

        // 4. Business Service Configuration
        licensingServiceURL = if (App.isCom) "$baseURL/licensing-agreement" else ""
        pulseMergeURL = "$baseURL/pulsepx-merge"
        dataStatisticsURL = "$baseURL/manager/statistics"

        // 5. Other Configuration
        creatorCenterURL = if (App.isCom) "" else System.getProperty("stub.server.url")?.let { "$it/web/creatorcenter" } ?: isUAT.let {
            if (it) "https://test-gallery-creatorstudio.gallery-me.example"
            else "https://creatorstudio.gallery-cn.example"
        }
        // Never touched by getRemoteConfig, so this value is the one pushed to PXCallCoordinator.
        appStoreURL = if (App.isCom) "https://play.google.com/store/apps/details?id=com.example.viewer"
        else "https://sj.qq.com/appdetail/com.example.viewer.main"
    }

    /**
     * Returns the raw response so callers can inspect errors; on failure the URLs keep their
     * earlier values, but upgrade and serviceTermsUpdate become null, events empty, and the config
     * is still pushed.
     */
    suspend fun getRemoteConfig(): GraphqlResponse<RemoteConfig?> {
        // region sync RemoteConfig
        isRemoteConfigReady = false
        val response = ConfigService.getRemoteConfig()
        val config = if (response.isSuccess) response.data else null
        isRemoteConfigReady = config != null

        // All URL fields except appStoreURL are replaced together with no per-field fallback, so
        // an empty remote value overwrites the local one.
        config?.urls?.let {
            apiURL = it.apiURL
            domain = it.domain
            cookieNameSuffix = it.cookieNameSuffix
            baseURL = it.baseURL
            termsURL = it.termsURL
            privacyURL = it.privacyURL
            crossBorderDataTransferURL = it.crossBorderDataTransferURL
            thirdPartySharingListURL = it.thirdPartySharingListURL
            downloadURL = it.downloadURL
            membershipServiceURL = it.membershipServiceURL
            licensingServiceURL = it.licensingServiceURL
            pulseMergeURL = it.pulseMergeURL
            dataStatisticsURL = it.dataStatisticsURL
            creatorCenterURL = it.creatorCenterURL
            imageCDNDomain = it.imageCDNDomain
        }

        upgrade = config?.appUpgrade
        serviceTermsUpdate = config?.serviceTermsUpdate
        events = config?.events ?: emptyList()
        // endregion

        PXCallCoordinator.updateConfig(
            mapOf(
                "domain" to domain,
                "cookieNameSuffix" to cookieNameSuffix,
                "baseURL" to baseURL,
                "imageCDNDomain" to imageCDNDomain,
                "termsURL" to termsURL,
                "privacyURL" to privacyURL,
                "crossBorderDataTransferURL" to crossBorderDataTransferURL,
                "thirdPartySharingListURL" to thirdPartySharingListURL,
                "downloadURL" to downloadURL,
                "membershipServiceURL" to membershipServiceURL,
                "licensingServiceURL" to licensingServiceURL,
                "pulseMergeURL" to pulseMergeURL,
                "dataStatisticsURL" to dataStatisticsURL,
                "creatorCenterURL" to creatorCenterURL,
                "appStoreURL" to appStoreURL,
                "events" to events.map {
                    // Each event is flattened into plain maps of primitives, with loginPolicy sent
                    // as its enum name.
                    mapOf(
                        "url" to it.url,
                        "icon" to mapOf(
                            "url" to it.icon.url,
                            "width" to it.icon.width,
                            "height" to it.icon.height,
                            "isRecolorable" to it.icon.isRecolorable
                        ),
                        "isInApp" to it.isInApp,
                        "loginPolicy" to it.loginPolicy.name
                    )
                }
            )
        )

        return response
    }

    init {
        // Formatted with the device's default locale and time zone, once per process, so the
        // stored date stays fixed until something reassigns guestPhotoDate.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentGuestPhotoDate = formatter.format(Date(System.currentTimeMillis()))
        guestPhotoDate = currentGuestPhotoDate
    }
}
