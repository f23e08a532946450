/*
 * Fetches a contributor access token while a loading indicator shows, then builds a URL from
 * either the given destination or a scene and opens it in the web view. The token is appended as a
 * query parameter only when the URL's scheme and host match the configured creator center URL. A
 * failed or empty token response shows an error toast and opens nothing.
 */
package com.app.mobile.services.contributorcenter

import android.net.Uri
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.config.ConfigManager

object PXContributer {

    enum class Scene {
        Upload, Center;

        companion object {
            /**
             * Matches names case-insensitively, so "upload" gives Upload, while null or unknown
             * text gives null.
             */
            fun from(rawValue: String?): Scene? = entries.firstOrNull { it.name.equals(rawValue, true) }
        }
    }

    /**
     * 打开创作者中心
     * @param destinationURL 目标地址
     * @param scene Scene.Upload ：上传；Scene.Center：中心
     */
    suspend fun open(destinationURL: String, scene: Scene?) {

        App.instance.showLoading()
        // 获取 token
        val response = UserService.getContributorAccessToken(mapOf())
        App.instance.dismissLoading()

        val accessToken = response.data
        if (!response.isSuccess || accessToken.isNullOrEmpty()) {
            App.instance.showErrorToast(response.errorMessage.ifEmpty {
                App.instance.getString(R.string.app_error_unknown)
            })
            return
        }

        val buildUrl = creatorCenterUrl(destinationURL, scene)
        if (!isCreatorCenterUrl(buildUrl)) {
            CreatorCenterWebLauncher.open(buildUrl)
            return
        }
        // For example, ".../api/index?isUpload=true" gets "&access_token=..." appended, while
        // ".../api/index" gets "?access_token=...".
        val separator = if (buildUrl.contains("?")) "&" else "?"
        val targetURL = "${buildUrl}${separator}access_token=${accessToken}"
        CreatorCenterWebLauncher.open(targetURL)
    }

    /**
     * 判断地址是否属于创作者中心
     */
    private fun isCreatorCenterUrl(url: String): Boolean {
        val base = Uri.parse(ConfigManager.creatorCenterURL.toString())
        val target = Uri.parse(url)
        val host = base.host ?: return false
        return host.equals(target.host, true) && target.scheme.equals(base.scheme, true)
    }

    /**
     * 创作者中心地址
     */
    private fun creatorCenterUrl(destinationURL: String, scene: Scene?): String {
        if (destinationURL.isNotEmpty()) {
            return destinationURL
        }
        return when (scene) {
            Scene.Upload -> "${ConfigManager.creatorCenterURL}/api/index?isUpload=true"
            Scene.Center -> "${ConfigManager.creatorCenterURL}/api/index"
            // With an empty destination and no scene this yields "", whose null host fails the
            // creator center check, so an empty URL is opened without the token.
            null -> ""
        }
    }
}
