package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState

import com.app.mobile.dpToPx
import com.app.mobile.pages.resources.upload.PhotoGroupField

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that scrolls to the field named by the received API field name.
 *
 * Scrolls only if the field position has been measured (position > 0);
 * otherwise scrolling is skipped.
 */
@Suppress("OPT_IN_USAGE")
internal class ScrollToFieldCollector(
    private val scrollState: ScrollState,
    private val titleYPosition: MutableFloatState,
    private val descriptionYPosition: MutableFloatState
) : FlowCollector<String> {
    /**
     * Unknown field names fall to 0f, the same value as an unmeasured position, so they never
     * scroll.
     */
    override suspend fun emit(value: String) {
        val field = PhotoGroupField.fromApiFieldName(value)
        val yPosition = when (field) {
            PhotoGroupField.TITLE -> titleYPosition.floatValue
            PhotoGroupField.DESCRIPTION -> descriptionYPosition.floatValue
            else -> 0f
        }

        // A position of 0 is treated as not yet measured, so no scroll happens until layout has
        // recorded the field.
        if (yPosition > 0) {
            // Keep a 150.dp margin above the field
            val offsetPx = 150.dpToPx()
            // Example: with the margin at 300px, a field at 500px scrolls to 200px.
            val targetScroll = (yPosition - offsetPx).toInt()
            // Fields nearer the top than the margin give a negative target, clamped to 0.
            scrollState.animateScrollTo(targetScroll.coerceAtLeast(0))
        }
    }
}
