/*
 * Checks upgrade APKs: URLs must be https with a host, and installs need the same package with a
 * higher version.
 */
package com.app.mobile.services.upgrade

import java.net.URI

object ApkUpgradePolicy {
	fun isDownloadUrlValid(url: String): Boolean {
		// Malformed URLs throw inside, and a missing scheme fails the check, so both give false.
		return runCatching {
			val uri = URI(url)
			uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrBlank()
		}.getOrDefault(false)
	}

	fun canInstall(
		packageName: String,
		versionCode: Long,
		currentPackage: String,
		currentVersion: Long,
	): Boolean {
		return packageName == currentPackage && versionCode > currentVersion
	}
}
