/*
 * Result of refreshing a download link: refreshed or expired.
 */
package com.app.mobile.services.api.services

enum class DownloadLinkRefreshStatus {
    REFRESHED,
    EXPIRED
}
