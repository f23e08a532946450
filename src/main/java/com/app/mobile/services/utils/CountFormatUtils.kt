package com.app.mobile.services.utils

import com.app.mobile.App
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Utility for formatting large numbers into human-readable counts.
 * Shows full number for values <= 100000, otherwise abbreviates with up to 2 decimals.
 */
object CountFormatUtils {
    @JvmStatic
    fun formatCount(count: Int, defaultText: String? = null): String {
        // Zero and negatives return defaultText when given, otherwise the number as is.
        if (count <= 0) return defaultText ?: count.toString()
        if (count <= 100_000) return count.toString()

        val (divisor, suffix) = if (App.isCom()) {
            when {
                count >= 1_000_000_000 -> 1e9 to "B"
                count >= 1_000_000 -> 1e6 to "M"
                else -> 1e3 to "K"
            }
        } else {
            when {
                count >= 100_000_000 -> 1e8 to "亿"
                else -> 1e4 to "万"
            }
        }

        // Locale.US keeps "." as the decimal separator, so the trimming below works. 1,234,567
        // gives "1.23M" and 2,000,000 gives "2M".
        val formatted = String.format(Locale.US, "%.2f", count / divisor)
        val trimmed = formatted.trimEnd('0').trimEnd('.')
        return trimmed + suffix
    }
}
