/*
 * Holds two string resource IDs, for poster and link titles.
 */
package com.app.mobile.pages.activity.share

import androidx.annotation.StringRes

internal data class ShareTypeCopyRes(
    @StringRes val posterTitle: Int,
    @StringRes val linkTitle: Int
)
