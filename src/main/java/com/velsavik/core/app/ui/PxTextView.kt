/*
 * A text view that reads four optional compound icons from XML, sizes and tints them, and offers
 * helpers for a tinted start icon and a rounded, bordered background. All XML handling runs in the
 * three-argument constructor, and the other two constructors delegate to it. Tinting happens after
 * the icons are installed because setDrawableTint reads them back from compoundDrawablesRelative.
 * createPillDrawable does not depend on any instance.
 */
package com.velsavik.core.app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.getDp

import kotlin.jvm.JvmStatic

@Suppress("unused")
class PxTextView : AppCompatTextView {


    /**
     * Passes null attrs, so every styled attribute falls back to its default and no icons are set.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every icon attribute is optional. An unset resource id reads as 0, and an unset color reads
     * as null, so any color, opaque white too, can be set.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {


        // Recycled at the end of the constructor, after every value has been read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PxTextView)
        // The dimension is truncated, so 24.7 px becomes 24; 0 means no size was set.
        val iconSize = a.getDimension(R.styleable.PxTextView_iconSize, 0f).toInt()
        val iconStart = a.getResourceId(R.styleable.PxTextView_iconStart, 0)
        val iconEnding = a.getResourceId(R.styleable.PxTextView_iconEnd, 0)
        val iconTop = a.getResourceId(R.styleable.PxTextView_iconTop, 0)
        val iconBottom = a.getResourceId(R.styleable.PxTextView_iconBottom, 0)
        val defaultColor = a.getColorStateList(R.styleable.PxTextView_iconTintColor)?.defaultColor
        val iconStartColor = a.getColorStateList(R.styleable.PxTextView_iconStartTintColor)?.defaultColor
        val iconTopColor = a.getColorStateList(R.styleable.PxTextView_iconTopTintColor)?.defaultColor
        val iconEndingColor = a.getColorStateList(R.styleable.PxTextView_iconEndTintColor)?.defaultColor
        val iconBottomColor = a.getColorStateList(R.styleable.PxTextView_iconBottomTintColor)?.defaultColor

        val iconStartDrawable = if (iconStart != 0) AppCompatResources.getDrawable(context, iconStart) else null

        val iconEndingDrawable = if (iconEnding != 0) AppCompatResources.getDrawable(context, iconEnding) else null

        val iconTopDrawable = if (iconTop != 0) AppCompatResources.getDrawable(context, iconTop) else null

        val iconBottomDrawable = if (iconBottom != 0) AppCompatResources.getDrawable(context, iconBottom) else null

        // With a size, every icon gets the same square bounds so icons of different intrinsic
        // sizes line up; without one, each icon keeps its own intrinsic size.
        if (iconSize != 0) {
            iconStartDrawable?.setBounds(0, 0, iconSize, iconSize)
            iconEndingDrawable?.setBounds(0, 0, iconSize, iconSize)
            iconTopDrawable?.setBounds(0, 0, iconSize, iconSize)
            iconBottomDrawable?.setBounds(0, 0, iconSize, iconSize)
            setCompoundDrawablesRelative(iconStartDrawable, iconTopDrawable,
                    iconEndingDrawable, iconBottomDrawable)
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconStartDrawable,
                    iconTopDrawable, iconEndingDrawable, iconBottomDrawable)
        }

        // Indices 0 to 3 follow the start, top, end, bottom order of compoundDrawablesRelative.
        setDrawableTint(defaultColor, iconStartColor, 0)
        setDrawableTint(defaultColor, iconTopColor, 1)
        setDrawableTint(defaultColor, iconEndingColor, 2)
        setDrawableTint(defaultColor, iconBottomColor, 3)
        a.recycle()
    }


    // A specific tint wins over the default one; null means "not set".
    fun setDrawableTint(defaultTint: Int?, drawableTint: Int?, drawablePosition: Int) {
        // Example: default red with no specific value gives red, and neither set leaves the icon
        // untinted. An empty slot is skipped.
        val tint = drawableTint ?: defaultTint ?: return
        // mutate keeps the tint from spreading to other drawables loaded from the same resource.
        compoundDrawablesRelative[drawablePosition]?.mutate()?.setTint(tint)
    }

    /**
     * Replaces all four icon slots, so any top, end or bottom icon is cleared. iconColorTint is a
     * color resource id, not a color value. If the drawable cannot be loaded, nothing changes.
     */
    fun setDrawable(@DrawableRes iconResId: Int, @ColorRes iconColorTint: Int) {
        ContextCompat.getDrawable(context, iconResId)?.run {
            mutate()?.let {
                val wrappedDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, iconColorTint))
                setCompoundDrawablesRelativeWithIntrinsicBounds(wrappedDrawable, null, null, null)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createPillDrawable(fillColor: Int, borderColor: Int, cornerRadiusDp: Int): Drawable {
            val drawable = GradientDrawable()
            // GradientDrawable takes pixel values, so the 1 dp stroke width and the corner radius
            // both go through getDp first.
            drawable.setStroke(1.getDp(), borderColor)
            drawable.setColor(fillColor)
            drawable.cornerRadius = cornerRadiusDp.getDp().toFloat()
            return drawable
        }
    }

}
