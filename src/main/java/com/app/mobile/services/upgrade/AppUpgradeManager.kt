/*
 * Decides whether the running app, treated as version 5.5.0, must or should upgrade according to
 * the remote upgrade config, and shows the matching dialog. The force check only compares against
 * the minimum supported version. The recommended check also requires being below both the
 * recommended and latest versions, and throttles reminders by a count and an interval kept in
 * shared preferences, tied to the latest version. Both show methods guard against duplicate
 * dialogs and saved fragment state. The upgrade action then opens either an in-app APK activity or
 * the store URL.
 */
package com.app.mobile.services.upgrade

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.app.mobile.App
import com.app.mobile.pages.main.dialog.AppUpgradeDialogFragment
import com.app.mobile.services.config.ConfigManager

object AppUpgradeManager {
    private const val PREFS_NAME = "app_upgrade_reminder"
    private const val KEY_VERSION = "recommended_version"
    private const val KEY_COUNT = "recommended_count"
    private const val KEY_LAST_TIME = "recommended_last_time"

    /**
     * Stays true after the user picks upgrade, so later force calls return true without showing
     * again; only a non-upgrade result resets it.
     */
    private var isShowingForceUpgrade = false
    private var isShowingRecommendedUpgrade = false

    fun shouldForceUpgrade(): Boolean {
        val upgrade = ConfigManager.upgrade ?: return false
        val minimumSupported = compareVersions(
            "5.5.0",
            upgrade.minimumSupportedVersion
        ) ?: return false
        // Negative means 5.5.0 is below the minimum; an unparsable or missing config yields false.
        return minimumSupported < 0
    }

    fun shouldRecommendUpgrade(nowMillis: Long = System.currentTimeMillis()): Boolean {
        val upgrade = ConfigManager.upgrade ?: return false
        if (!upgrade.isEnabled || upgrade.remindCountLimit <= 0) return false

        val minimumSupported = compareVersions(
            "5.5.0",
            upgrade.minimumSupportedVersion
        ) ?: return false
        val minimumRecommended = compareVersions(
            "5.5.0",
            upgrade.minimumRecommendedVersion
        ) ?: return false
        val latest = compareVersions(
            "5.5.0",
            upgrade.latestVersion
        ) ?: return false

        // Example: supported 5.0, recommended 5.6, latest 6.0 give 1, -1, -1, so the check
        // continues.
        if (minimumSupported < 0 || minimumRecommended >= 0 || latest >= 0) return false

        val preferences = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A changed latest version resets count and time, giving the new target a fresh reminder
        // quota.
        val sameRecommendTarget = preferences.getString(KEY_VERSION, null) == upgrade.latestVersion
        val count = if (sameRecommendTarget) preferences.getInt(KEY_COUNT, 0) else 0
        if (count >= upgrade.remindCountLimit) return false

        val lastTime = if (sameRecommendTarget) {
            preferences.getLong(KEY_LAST_TIME, 0L)
        } else {
            0L
        }
        // The interval is in seconds; zero or negative disables spacing, and lastTime 0 means
        // never shown.
        val intervalMillis = upgrade.recommendedUpgradeTimeInterval.coerceAtLeast(0) * 1000L
        // Example: interval 3600 gives 3,600,000 ms; shown at t and asked at t+3,000,000, this
        // returns false.
        return intervalMillis == 0L || lastTime == 0L || nowMillis - lastTime >= intervalMillis
    }

    fun recordRecommendedReminder(nowMillis: Long = System.currentTimeMillis()) {
        val upgrade = ConfigManager.upgrade ?: return
        val preferences = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Same reset rule as shouldRecommendUpgrade; storing latestVersion makes later counts
        // accumulate for that target.
        val sameRecommendTarget = preferences.getString(KEY_VERSION, null) == upgrade.latestVersion
        val count = if (sameRecommendTarget) preferences.getInt(KEY_COUNT, 0) else 0
        preferences.edit()
            .putString(KEY_VERSION, upgrade.latestVersion)
            .putInt(KEY_COUNT, count + 1)
            .putLong(KEY_LAST_TIME, nowMillis)
            .apply()
    }

    fun showForceUpgrade(): Boolean {
        if (isShowingForceUpgrade) return true
        val upgrade = ConfigManager.upgrade ?: return false
        val activity = App.getInstance().currentBaseActivity ?: return false
        val fragmentManager = activity.supportFragmentManager
        // Showing a dialog after onSaveInstanceState would fail, so the call reports it was not
        // shown.
        if (fragmentManager.isStateSaved) return false

        isShowingForceUpgrade = true
        AppUpgradeDialogFragment.show(fragmentManager, upgrade, false) { result ->
            if (result["action"] == "upgrade") {
                openUpgradeURL()
            } else {
                isShowingForceUpgrade = false
            }
        }
        return true
    }

    fun showRecommendedUpgrade(onFinished: () -> Unit): Boolean {
        // A force dialog blocks the recommended one; returning false lets the caller go on without
        // waiting for onFinished.
        if (isShowingForceUpgrade || isShowingRecommendedUpgrade) return false
        val upgrade = ConfigManager.upgrade ?: return false
        val activity = App.getInstance().currentBaseActivity ?: return false
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isStateSaved) return false

        // Recorded before showing, so a reminder counts even if the user just dismisses it.
        recordRecommendedReminder()
        isShowingRecommendedUpgrade = true
        AppUpgradeDialogFragment.show(fragmentManager, upgrade, true) { result ->
            isShowingRecommendedUpgrade = false
            if (result["action"] == "upgrade") {
                openUpgradeURL()
            }
            onFinished()
        }
        return true
    }

    private fun openUpgradeURL() {
        if (App.isCn()) {
            val activity = App.getInstance().currentBaseActivity ?: return
            activity.startActivity(
                Intent(activity, ApkUpgradeActivity::class.java).apply {
                    putExtra("downloadURL", ConfigManager.upgrade?.downloadURL)
                    putExtra("version", ConfigManager.upgrade?.latestVersion)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            )
            return
        }

        val storeURL = ConfigManager.appStoreURL
        if (storeURL.isBlank()) return
        val activity = App.getInstance().currentBaseActivity ?: return
        // Any exception from starting the view intent, such as no handler for the URI, is
        // swallowed.
        runCatching {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeURL)))
        }
    }

    // Compares dotted numeric versions; missing parts count as 0. Returns null if either is unparsable.
    internal fun compareVersions(lhs: String, rhs: String): Int? {
        val leftParts = parseVersion(lhs) ?: return null
        val rightParts = parseVersion(rhs) ?: return null
        val max = maxOf(leftParts.size, rightParts.size)
        for (index in 0 until max) {
            val left = leftParts.getOrElse(index) { 0 }
            val right = rightParts.getOrElse(index) { 0 }
            // Example: "5.5" against "5.5.1" compares 0 with 1 at the third part and returns a
            // negative value.
            if (left != right) return left.compareTo(right)
        }
        return 0
    }

    private fun parseVersion(value: String): List<Int>? {
        if (value.isEmpty()) return null
        // Any non-integer part, including an empty one from "5..1" or a trailing dot, makes the
        // whole parse return null.
        return value.split('.').map { it.toIntOrNull() ?: return null }
    }
}
