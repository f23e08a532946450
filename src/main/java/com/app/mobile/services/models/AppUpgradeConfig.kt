/*
 * Settings for an app upgrade prompt; every field has a default, so an empty config has the prompt
 * disabled, zero reminders and no download URL.
 */
package com.app.mobile.services.models

data class AppUpgradeConfig(
    val isEnabled: Boolean = false,
    val title: String = "",
    val description: String = "",
    val latestVersion: String = "",
    val minimumRecommendedVersion: String = "",
    val minimumSupportedVersion: String = "",
    val remindCountLimit: Int = 0,
    val recommendedUpgradeTimeInterval: Int = 0,
    val downloadURL: String? = null,
)
