/*
 * Describes one share link with image size, image URL, theme and branded flag, defaulting to
 * false, zero or empty.
 */
package com.app.mobile.services.models

data class ShareLinkDetail(val branded: Boolean = false, val imageHeight: Int = 0, val imageURL: String = "", val imageWidth: Int = 0, val link: String = "", val theme: String = "")
