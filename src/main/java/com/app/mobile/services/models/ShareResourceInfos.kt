/*
 * Wraps a list of share link details, which is empty when none are given.
 */
package com.app.mobile.services.models

data class ShareResourceInfos(val shareLinks: List<ShareLinkDetail> = emptyList())
