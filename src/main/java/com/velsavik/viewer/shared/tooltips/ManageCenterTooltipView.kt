/*
 * Configures a one-time tooltip that is backed by a preference flag. shouldShowTooltip reads the
 * flag, and saveTooltipViewCount clears it, so later checks return false. The tooltip appears with
 * no delay, stays for 5000 ms, and uses 16 dp padding on every side with text size 14.
 */
package com.velsavik.viewer.shared.tooltips

import android.content.Context
import android.util.AttributeSet
import com.app.mobile.App
import com.velsavik.core.app.utils.MeasUtils

class ManageCenterTooltipView : TooltipView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public override fun shouldShowTooltip(): Boolean {
        return App.getInstance().configPreferences.isFirstShowManageCenterTooltip
    }

    public override fun setup() {
        // Both values are 16 dp converted to pixels for the device density, so horizontal and
        // vertical padding are equal.
        val padding: Int = MeasUtils.dpToPx(16f, context)
        val paddingVertical: Int = MeasUtils.dpToPx(16f, context)
        mTextView.setPadding(padding, paddingVertical, padding, paddingVertical)
        mTextView.setTextSize(14f)
    }

    override fun saveTooltipViewCount() {
        // Once this flag is false, shouldShowTooltip keeps returning false, so the tooltip does
        // not appear again.
        App.getInstance().configPreferences.isFirstShowManageCenterTooltip = false
    }

    public override fun getDelayMillis(): Int {
        return 0
    }

    public override fun getDurationMillis(): Int {
        return DURATION_IN_MILLISECONDS
    }

    companion object {
        private const val DURATION_IN_MILLISECONDS = 5000
    }
}
