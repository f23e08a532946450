/*
 * Immutable snapshot of APK download progress, readiness, install request and error.
 */
package com.app.mobile.services.upgrade

data class ApkUpgradeState(
	val downloading: Boolean = false,
	val progress: Float? = null,
	val ready: Boolean = false,
	val installRequested: Boolean = false,
	val error: Int? = null,
)
