/*
 * Pushes app state to the Flutter side through PXFlutter.call, one operation per kind of change,
 * and fans notifications out to Flutter, web pages and NotificationRepository. initialize sends
 * the device size and insets in dp along with app identity, and the update methods each send one
 * value. postNotification uses the sender's Source so a notification is not echoed back to the
 * side that posted it, while NotificationRepository receives every one.
 */
package com.app.mobile.services.crossplatform

import android.content.Context
import com.app.mobile.App
import com.app.mobile.pxToDp
import com.app.mobile.services.api.core.Api
import com.app.mobile.services.flutter.FlutterChannelMaps
import com.app.mobile.services.notification.NotificationRepository
import com.app.mobile.services.tracker.PXVisiblePageResolver
import com.app.mobile.services.utils.LanguageUtils
import com.app.mobile.services.utils.MeasUtils

object PXCallCoordinator {

    /**
     * Constant names are sent as the state string as they stand, so renaming a constant changes
     * what Flutter receives.
     */
    enum class Lifestate {
        background, foreground, appear, disappear
    }

    fun initialize(context: Context) {
        val app = mapOf(
            "type" to if (App.isCom()) "COM" else "CN",
            "env" to Api.environment.name,
            "version" to mapOf(
                "name" to "5.5.0",
                "build" to "26120211"
            )
        )

        // Status and navigation bar heights are converted to dp like width and height, so every
        // length in the map shares one unit; left and right are fixed at 0.0.
        val insets = mapOf(
            "top" to MeasUtils.getStatusBarHeight(context).pxToDp(),
            "bottom" to MeasUtils.getNavigationBarHeight(context).pxToDp(),
            "left" to 0.0,
            "right" to 0.0
        )

        val channel = mapOf(
            "width" to MeasUtils.getDeviceWidth(context).pxToDp(),
            "height" to MeasUtils.getDeviceHeight(context).pxToDp(),
            "scale" to MeasUtils.getDensity(),
            "insets" to insets
        )

        val data = mapOf("device" to channel, "app" to app)
        PXFlutter.call(PXFlutter.Operation.initialize, data)
    }

    fun updateConfig(data: Map<String, Any>) {
        PXFlutter.call(PXFlutter.Operation.updateConfig, data)
    }

    fun updateAppearance(isDarkMode: Boolean) {
        val mSelectedAppearanceCode = if (isDarkMode) "dark" else "light"
        PXFlutter.call(
            PXFlutter.Operation.updateAppearance,
            mapOf("appearance" to mSelectedAppearanceCode)
        )
    }

    /**
     * The default is evaluated on each call made without an argument, so it reflects the display
     * language at that moment.
     */
    fun updateLanguage(language: String = LanguageUtils.getDisplayLanguageForFlutter(App.getInstance())) {
        PXFlutter.call(
            PXFlutter.Operation.updateLanguage,
            mapOf("language" to language)
        )
    }

    fun updateAccount(account: Map<String, Any?>) {
        PXFlutter.call(PXFlutter.Operation.updateAccount, FlutterChannelMaps.sanitizeMap(account))
    }

    fun postNotification(
        source: PXCallApp.Source,
        name: String,
        data: Map<String, Any> = emptyMap()
    ) {
        val datum = mapOf("name" to name, "data" to data)
        // App posts go to both Flutter and web pages; Flutter and Web posts go only to the other
        // side.
        when (source) {
            PXCallApp.Source.App -> {
                PXFlutter.call(PXFlutter.Operation.postNotification, datum)
                PXWeb.call(PXWeb.Operation.postNotification, datum)
            }

            PXCallApp.Source.Flutter -> {
                PXWeb.call(PXWeb.Operation.postNotification, datum)
            }

            PXCallApp.Source.Web -> {
                PXFlutter.call(PXFlutter.Operation.postNotification, datum)
            }
        }

        // 同时发送到 NotificationRepository
        NotificationRepository.postNotification(name, data)
    }

    fun updateLifestate(
        uuid: String = "",
        state: Lifestate
    ) {
        val map = mutableMapOf<String, Any>()
        // uuid is sent only when it is non-empty, so a call using the default names no page.
        if (uuid.isNotEmpty()) map["uuid"] = uuid
        map["state"] = state.name
        // referrer_page_id is added only for appear, and only when the resolver has a current
        // referrer page.
        if (state == Lifestate.appear) {
            val pid = PXVisiblePageResolver.shared.currentReferrerPageId()
            if (pid != null) {
                map["referrer_page_id"] = pid.value
            }
        }
        PXFlutter.call(PXFlutter.Operation.updateLifestate, map)
    }

    fun updateNetworkConnection(data: Map<String, Any>) {
        PXFlutter.call(PXFlutter.Operation.updateNetworkConnection, data)
    }
}
