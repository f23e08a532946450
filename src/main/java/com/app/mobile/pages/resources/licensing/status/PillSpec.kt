/*
 * Groups a string resource label with background and dot drawable resources for one pill.
 */
package com.app.mobile.pages.resources.licensing.status

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class PillSpec(
    @StringRes val labelRes: Int,
    @DrawableRes val backgroundRes: Int,
    @DrawableRes val dotRes: Int,
)
