package com.app.mobile.pages.resources.upload.photosedit

import com.app.mobile.pages.resources.upload.MediaData

/**
 * Comparator that sorts photos by the order value mapped to each photo id in
 * [orderMap]. Photos missing from the order map fall back to [Int.MAX_VALUE]
 * so they sink to the end of the list.
 */
class OrderMapComparator(
    private val orderMap: Map<String, Int>
) : Comparator<MediaData.Photo> {
    override fun compare(a: MediaData.Photo, b: MediaData.Photo): Int {
        // Unmapped photos all tie at Int.MAX_VALUE, keeping their input order under a stable sort.
        val aOrder = orderMap[a.id] ?: Int.MAX_VALUE
        val bOrder = orderMap[b.id] ?: Int.MAX_VALUE
        // Compares instead of subtracting, which could overflow.
        return compareValues(aOrder, bOrder)
    }
}
