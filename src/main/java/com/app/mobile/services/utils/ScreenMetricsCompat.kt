/*
 * Returns the screen size in pixels, choosing once, when the object loads, between a pre-API-30
 * metrics path and a WindowManager bounds path for API 30 and above.
 */
package com.app.mobile.services.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
import androidx.annotation.RequiresApi

object ScreenMetricsCompat {

    @Suppress("DEPRECATION")
    private val api = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        Api()
    } else {
        ApiLevel30()
    }

    fun getScreenSize(context: Context): Size {
        return api.getScreenSize(context)
    }

    private open class Api {

        @Suppress("DEPRECATION")
        open fun getScreenSize(context: Context): Size {
            // getRealMetrics gives the real display size; if there is no default display, the
            // system resources' metrics are used instead.
            val displayMetrics = context.getSystemService(WindowManager::class.java).defaultDisplay?.let { defaultDisplay ->
                DisplayMetrics().also { defaultDisplay.getRealMetrics(it) }
            } ?: Resources.getSystem().displayMetrics
            return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }

    /**
     * Only created when the SDK is R or above, which the selector above guarantees.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private class ApiLevel30 : Api() {

        override fun getScreenSize(context: Context): Size {
            // These are the largest bounds a window may take, which match the full display
            // including system bars.
            val bounds = context.getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds
            return Size(bounds.width(), bounds.height())
        }
    }
}
