package com.app.mobile.pages.resources.upload.photosedit

import com.app.mobile.pages.resources.upload.PhotoField

/**
 * Comparator that sorts [PhotoField] entries by their display order.
 */
class DisplayOrderComparator : Comparator<PhotoField> {
    /**
     * Ascending order; equal displayOrder values tie, keeping input order under a stable sort.
     */
    override fun compare(a: PhotoField, b: PhotoField): Int =
        compareValues(a.displayOrder, b.displayOrder)
}
