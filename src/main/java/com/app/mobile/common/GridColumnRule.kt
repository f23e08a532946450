/*
 * Scales a portrait grid column count, designed for a 375-wide screen, up to a wider content
 * width. The item width from baseItemWidth sets how many items fit, and addColumnThreshold lets
 * bases of one or two gain one extra column from a large enough leftover.
 */
package com.app.mobile.common

import kotlin.math.floor

object GridColumnRule {
    const val BASE_SCREEN_WIDTH = 375.0
    const val NO_ADD_COLUMN_PORTRAIT_COLUMNS = 3
    const val SINGLE_COLUMN_ADD_THRESHOLD = 0.75
    const val DOUBLE_COLUMN_ADD_THRESHOLD = 0.875
    private const val FIT_TOLERANCE = 0.000000001

    fun baseItemWidth(
        portraitColumns: Int,
        padding: Double,
        itemSpacing: Double,
    ): Double {
        // Counts below one act as one, so the divisor is never zero.
        val base = portraitColumns.coerceAtLeast(1)
        return (BASE_SCREEN_WIDTH - padding * 2.0 - itemSpacing * (base - 1).toDouble()) /
            base.toDouble()
    }

    fun addColumnThreshold(portraitColumns: Int): Double? {
        val base = portraitColumns.coerceAtLeast(1)
        return when {
            base >= NO_ADD_COLUMN_PORTRAIT_COLUMNS -> null
            base == 1 -> SINGLE_COLUMN_ADD_THRESHOLD
            else -> DOUBLE_COLUMN_ADD_THRESHOLD
        }
    }

    fun columnCount(
        contentWidth: Double,
        portraitColumns: Int,
        padding: Double,
        itemSpacing: Double,
    ): Int {
        val base = portraitColumns.coerceAtLeast(1)
        val itemWidth = baseItemWidth(base, padding, itemSpacing)
        // Narrower widths, or padding and spacing that leave a non-positive item width, keep the
        // portrait count.
        if (itemWidth <= 0.0 || contentWidth < BASE_SCREEN_WIDTH) return base

        // n items and n-1 gaps fit when n*(w+s) <= width+s, and the tolerance stops exact fits
        // rounding down; e.g. base 2, padding 16, spacing 8 gives w=167.5, so width 600 fits
        // floor(608/175.5)=3.
        val fittedColumns =
            floor((contentWidth + itemSpacing) / (itemWidth + itemSpacing) + FIT_TOLERANCE)
                .toInt()
                .coerceAtLeast(1)
        val threshold = addColumnThreshold(base) ?: return fittedColumns
        // One more column once the leftover width holds the given fraction of an item.
        return if (
            contentWidth >=
            fittedColumns * itemWidth + (fittedColumns - 1) * itemSpacing + itemWidth * threshold
        ) fittedColumns + 1 else fittedColumns
    }
}
