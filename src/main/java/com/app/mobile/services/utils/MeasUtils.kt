/*
 * Reads display metrics and the system's bar-height dimensions. Width and height come from the
 * given context's resources, while density comes from the system resources.
 */
package com.app.mobile.services.utils

import android.content.Context
import android.content.res.Resources

/**
 * Screen measures in pixels. Bar heights come from the system dimensions; 0 where the system has
 * none.
 */
object MeasUtils {

    fun getDensity(): Float = Resources.getSystem().displayMetrics.density

    fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDeviceHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getStatusBarHeight(context: Context): Int = systemDimension(context, "status_bar_height")

    fun getNavigationBarHeight(context: Context): Int = systemDimension(context, "navigation_bar_height")

    private fun systemDimension(context: Context, name: String): Int {
        // Looks the dimension up by name in the android package. An id of 0 means the resource
        // does not exist, and the method returns 0.
        val resourceId = context.resources.getIdentifier(name, "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
