/*
 * Configures a one-time tooltip whose visibility is driven by the isSalePhotosToolsTip preference.
 * shouldShowTooltip reads that flag, and saveTooltipViewCount sets it to false so the tooltip is
 * not shown again. It appears with no delay for 6000 ms, with 16 dp padding on every side and text
 * size 14.
 */
package com.velsavik.viewer.shared.tooltips

import android.content.Context
import android.util.AttributeSet
import com.app.mobile.App
import com.velsavik.core.app.utils.MeasUtils

class SalePhotosTooltipView : TooltipView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public override fun shouldShowTooltip(): Boolean {
        return App.getInstance().configPreferences.isSalePhotosToolsTip
    }

    public override fun setup() {
        // The 16 dp value is converted to pixels for the current screen density and used on all
        // four sides.
        val padding: Int = MeasUtils.dpToPx(16f, context)
        val paddingVertical: Int = MeasUtils.dpToPx(16f, context)
        mTextView.setPadding(padding, paddingVertical, padding, paddingVertical)
        mTextView.setTextSize(14f)
    }

    override fun saveTooltipViewCount() {
        // Clearing the flag makes every later shouldShowTooltip call return false.
        App.getInstance().configPreferences.isSalePhotosToolsTip = false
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
