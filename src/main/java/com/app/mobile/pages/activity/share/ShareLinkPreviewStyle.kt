/*
 * Enumerates three link preview styles, carrying no extra data.
 */
package com.app.mobile.pages.activity.share

enum class ShareLinkPreviewStyle {
    WECHAT,
    X_LANDSCAPE,
    X_PORTRAIT
}
