/*
 * Describes how a navigation target should be shown, built either from an Android Bundle or from a
 * loosely typed map using the shared key constants. Null input gives the defaults: not presented,
 * not transparent, animated.
 */
package com.app.mobile.services.navigation

import android.os.Bundle
import kotlin.text.equals

data class NavigationPresentation(
    val isPresent: Boolean = false,
    val isTransparent: Boolean = false,
    val isAnimated: Boolean = true
) {
    /**
     * A transparent presentation counts as presented even when isPresent is false.
     */
    val shouldPresent: Boolean
        get() = isPresent || isTransparent

    companion object {
        fun fromBundle(bundle: Bundle?): NavigationPresentation {
            if (bundle == null) return NavigationPresentation()
            return NavigationPresentation(
                isPresent = bundle.getBoolean(KEY_IS_PRESENT, false),
                isTransparent = bundle.getBoolean(KEY_IS_TRANSPARENT, false),
                isAnimated = bundle.getBoolean(KEY_IS_ANIMATED, true)
            )
        }

        fun fromMap(data: Map<String, Any>?): NavigationPresentation {
            if (data == null) return NavigationPresentation()
            return NavigationPresentation(
                isPresent = readBool(data[KEY_IS_PRESENT], false),
                isTransparent = readBool(data[KEY_IS_TRANSPARENT], false),
                isAnimated = readBool(data[KEY_IS_ANIMATED], true)
            )
        }

        /**
         * Accepts a real Boolean or a case-insensitive string, so "TRUE" gives true but "yes"
         * gives false; numbers, null or absent keys use the fallback.
         */
        private fun readBool(value: Any?, fallback: Boolean): Boolean {
            return when (value) {
                is Boolean -> value
                is String -> value.equals("true", ignoreCase = true)
                else -> fallback
            }
        }
    }
}
