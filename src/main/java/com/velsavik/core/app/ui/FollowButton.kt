/*
 * A horizontal, centered button with an optional icon followed by a text label, showing one of
 * four follow states. Each of the three constructors builds the same two children in the same
 * order and ends with setFollowState(false, false), so the view starts in the plain unfollowed
 * look. After that, only setFollowState changes the look: it picks the label, text color, icon and
 * selected state from two flags. Any change to the setup has to be made in all three constructors.
 */
package com.velsavik.core.app.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils

class FollowButton : LinearLayout {

    private val followStateImageView: ImageView
    private val followStateTextView: TextView


    /**
     * Maps the flags to four looks. Both true gives the each-other label with an icon and pxBlue
     * text. Only followeeState gives Followee, no icon, pxBlue. Only followedState gives
     * FolloweeYours with an icon and pxWhite. Neither gives follow_plus2, no icon, pxWhite. The
     * view is selected exactly when followeeState is true.
     */
    fun setFollowState(followedState: Boolean, followeeState: Boolean) {
        // 0 marks no icon; every branch sets stringRes to a real resource, so setText always
        // receives one.
        var drawRes = 0
        var stringRes = 0
        var textColor = R.color.pxBlue
        if (followedState && followeeState) {
            isSelected = true
            stringRes = R.string.each_other_Followed

            drawRes = R.mipmap.icon_profile_v3_follow_each
        } else if (followeeState) {
            isSelected = true
            stringRes = R.string.Followee
        } else {
            textColor = R.color.pxWhite
            if (followedState) {
                isSelected = false
                stringRes = R.string.FolloweeYours

                drawRes = R.mipmap.icon_profile_v3_followee_yours
            } else {
                isSelected = false
                stringRes = R.string.follow_plus2
            }
        }
        // Example: setFollowState(false, false) leaves drawRes at 0, so the icon is set to GONE
        // and takes no space in the row.
        if (drawRes == 0) {
            followStateImageView.visibility = View.GONE
        } else {
            followStateImageView.visibility = View.VISIBLE
            followStateImageView.setImageResource(drawRes)
        }
        followStateTextView.setText(stringRes)
        // textColor holds a color resource id, resolved here to a color value through the view's
        // context.
        followStateTextView.setTextColor(ContextCompat.getColor(context, textColor))

    }

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        minimumWidth = MeasUtils.dpToPx(100f)
        minimumHeight = MeasUtils.dpToPx(32f)

        background = ContextCompat.getDrawable(context, R.drawable.follow_selector)
        layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        followStateImageView = ImageView(context)
        followStateImageView.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)

        followStateTextView = TextView(context)
        // This local shadows the view's own layoutParams property, so the margin and vertical
        // gravity below apply only to the text view.
        var layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = MeasUtils.dpToPx(2f)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        followStateTextView.layoutParams = layoutParams

        // setTextAppearance(int) exists only from API 23; on older devices the label keeps the
        // default TextView style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            followStateTextView.setTextAppearance(R.style.Body2Regular)
        }

        // The icon is added first, so it sits before the label in the row.
        addView(followStateImageView)
        addView(followStateTextView)

        // Must run after both children exist, because it writes to them.
        setFollowState(false, false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        minimumWidth = MeasUtils.dpToPx(100f)
        minimumHeight = MeasUtils.dpToPx(32f)

        background = ContextCompat.getDrawable(context, R.drawable.follow_selector)
        layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        followStateImageView = ImageView(context)
        followStateImageView.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)

        followStateTextView = TextView(context)
        var layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = MeasUtils.dpToPx(2f)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        followStateTextView.layoutParams = layoutParams

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            followStateTextView.setTextAppearance(R.style.Body2Regular)
        }

        addView(followStateImageView)
        addView(followStateTextView)

        setFollowState(false, false)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        minimumWidth = MeasUtils.dpToPx(100f)
        minimumHeight = MeasUtils.dpToPx(32f)

        background = ContextCompat.getDrawable(context, R.drawable.follow_selector)
        layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        followStateImageView = ImageView(context)
        followStateImageView.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)

        followStateTextView = TextView(context)
        var layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = MeasUtils.dpToPx(2f)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        followStateTextView.layoutParams = layoutParams

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            followStateTextView.setTextAppearance(R.style.Body2Regular)
        }

        addView(followStateImageView)
        addView(followStateTextView)

        setFollowState(false, false)
    }
}
