package com.velsavik.core.app.ui.greedo

import android.content.res.Resources
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.resource.Resource

/**
 * Lays works out in rows across the screen width, keeping each work's aspect ratio: works are
 * added to a row until the row, scaled to fill the width, is no taller than maxRowHeightDp and
 * holds at least minItemsPerRow works. Rows are numbered from 1. A work without a size counts as
 * square.
 */
class VideoLayoutSizeCalculator @JvmOverloads constructor(
    private val resources: List<Resource>?,
    maxRowHeightDp: Int = DEFAULT_MAX_ROW_HEIGHT_DP,
    private val minItemsPerRow: Int = 1
) {
    private val contentWidth = Resources.getSystem().displayMetrics.widthPixels
    private val maxRowHeight = maxRowHeightDp.dp
    private val rowListSize = LinkedHashMap<Int, List<Size>>()

    /**
     * Works out the rows; the last row, if not full, keeps the maximum height.
     */
    fun rowAspectRatioLastPosition() {
        rowListSize.clear()
        val ratios = resources.orEmpty().map {
            if (it.width > 0 && it.height > 0) it.width.toDouble() / it.height else 1.0
        }
        var row = 1
        var start = 0
        var sum = 0.0
        for (i in ratios.indices) {
            sum += ratios[i]
            val count = i - start + 1
            val height = contentWidth / sum
            if (height <= maxRowHeight && count >= minItemsPerRow) {
                rowListSize[row++] = ratios.subList(start, i + 1).map { Size((it * height).toInt(), height.toInt()) }
                start = i + 1
                sum = 0.0
            }
        }
        if (start < ratios.size) {
            rowListSize[row] = ratios.subList(start, ratios.size).map { Size((it * maxRowHeight).toInt(), maxRowHeight) }
        }
    }

    fun getRowListSize(): Map<Int, List<Size>> = rowListSize

    fun getRow(): Int = rowListSize.size

    fun getTotalHeight(): Int = rowListSize.values.sumOf { row -> row.firstOrNull()?.height ?: 0 }

    /**
     * How many whole rows fit in the height limit.
     */
    fun getRowNoWithHeightLimit(heightLimit: Int): Int {
        var total = 0
        var rows = 0
        for (row in rowListSize.values) {
            total += row.firstOrNull()?.height ?: 0
            if (total > heightLimit) break
            rows++
        }
        return rows
    }

    companion object {
        private const val DEFAULT_MAX_ROW_HEIGHT_DP = 144
    }
}
