/*
 * Configures a one-time tooltip controlled by the isFirstShowTimestampTooltip preference.
 * shouldShowTooltip reads that flag, and saveTooltipViewCount clears it, so later checks return
 * false. The tooltip appears immediately and lasts 6000 ms, with 16 dp padding on every side and
 * text size 14.
 */
package com.velsavik.viewer.shared.tooltips

import android.content.Context
import android.util.AttributeSet
import com.app.mobile.App
import com.velsavik.core.app.utils.MeasUtils

class TimestampTooltipView : TooltipView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public override fun shouldShowTooltip(): Boolean {
        return App.getInstance().configPreferences.isFirstShowTimestampTooltip
    }

    public override fun setup() {
        // Horizontal and vertical padding both come from 16 dp converted to pixels for the current
        // density.
        val padding: Int = MeasUtils.dpToPx(16f, context)
        val paddingVertical: Int = MeasUtils.dpToPx(16f, context)
        mTextView.setPadding(padding, paddingVertical, padding, paddingVertical)
        mTextView.setTextSize(14f)
    }

    override fun saveTooltipViewCount() {
        // After this write, shouldShowTooltip returns false, so the timestamp tooltip is not shown
        // again.
        App.getInstance().configPreferences.isFirstShowTimestampTooltip = false
    }

    public override fun getDelayMillis(): Int {
        return 0
    }

    public override fun getDurationMillis(): Int {
        return DURATION_IN_MILLISECONDS
    }

    companion object {
        private const val DURATION_IN_MILLISECONDS = 6000
    }
}
