/*
 * Holds the API, domain, cookie name suffix, legal pages, download, service and CDN addresses as
 * one value; every field is a required non-null String with no default.
 */
package com.app.mobile.services.models

data class RemoteConfigUrls(
    val apiURL: String,
    val domain: String,
    val cookieNameSuffix: String,
    val baseURL: String,
    val termsURL: String,
    val privacyURL: String,
    val crossBorderDataTransferURL: String,
    val thirdPartySharingListURL: String,
    val downloadURL: String,
    val membershipServiceURL: String,
    val licensingServiceURL: String,
    val pulseMergeURL: String,
    val dataStatisticsURL: String,
    val creatorCenterURL: String,
    val imageCDNDomain: String
)
