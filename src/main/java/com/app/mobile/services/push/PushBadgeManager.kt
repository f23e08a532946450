/*
 * Keeps the app's notification badge count in private SharedPreferences and mirrors every change
 * to the active push SDK. Receivers set the count from notification payloads and lower it by one
 * on open. syncWithUnreadCount caps it at the server's unread total. Every write goes through
 * applyBadge, which clamps the value at zero, stores it, then forwards it to EngageLab when
 * App.isCom is true and to JPush otherwise.
 */
package com.app.mobile.services.push

import android.content.Context
import android.content.SharedPreferences
import com.app.mobile.App
import org.json.JSONObject

object PushBadgeManager {
    private const val PREFERENCES_NAME = "notification_badge"
    private const val COUNT_KEY = "count"

    private fun preferences(): SharedPreferences {
        return App.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun syncFromNotificationBadge(badge: Int?) {
        // Null and negative badges are ignored, so a payload without a usable badge keeps the
        // current count.
        badge?.takeIf { it >= 0 }?.let { applyBadge(it) }
    }

    fun syncFromNotificationExtras(extras: String?) {
        val jsonExtras = extras?.takeIf(String::isNotBlank) ?: return
        val json = runCatching { JSONObject(jsonExtras) }.getOrNull() ?: return
        // A top-level "badge" wins; otherwise fall back to the iOS-style "aps" block.
        val badge = when {
            // optInt falls back to -1 when the value is not numeric, and -1 is then dropped. For
            // example, {"aps":{"badge":3}} yields 3.
            json.has("badge") -> json.optInt("badge", -1)
            json.optJSONObject("aps")?.has("badge") == true -> json.optJSONObject("aps")?.optInt("badge", -1) ?: -1
            else -> -1
        }
        syncFromNotificationBadge(badge)
    }

    fun decrementAfterNotificationOpened() {
        // The count never goes below zero: a stored 0 stays 0 after an open.
        applyBadge((currentCount() - 1).coerceAtLeast(0))
    }

    fun syncWithUnreadCount(remainingUnreadCount: Int) {
        val remainingCount = remainingUnreadCount.coerceAtLeast(0)
        // This can only lower the count. A stored 5 with 2 unread becomes 2, while a stored 1 with
        // 4 unread stays 1.
        applyBadge(currentCount().coerceAtMost(remainingCount))
    }

    private fun currentCount(): Int = preferences().getInt(COUNT_KEY, 0).coerceAtLeast(0)

    private fun applyBadge(count: Int) {
        val nextCount = count.coerceAtLeast(0)
        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // next currentCount call sees nextCount.
        preferences().edit().putInt(COUNT_KEY, nextCount).apply()
        if (App.isCom) {
            EngageLabManager.setBadgeNumber(nextCount)
        } else {
            JPushManager.setBadgeNumber(nextCount)
        }
    }
}
