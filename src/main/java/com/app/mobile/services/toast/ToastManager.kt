/*
 * Builds and shows a custom-styled short toast over the current activity. showToast returns early
 * when there is nothing to show or no activity, then posts all view work to the supplied handler.
 * Inside, it inflates the toast layout, hides empty text views, applies themed colors and a
 * rounded background, caps the width, and places the toast near the top or bottom by gravity.
 */
package com.app.mobile.services.toast

import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.getDP
import com.app.mobile.services.utils.MeasUtils

class ToastManager constructor(
    private val mainHandler: Handler
) {
    enum class ToastState {
        SUCCESS,
        ERROR,
        WARNING,
        INFO,
        UNSPECIFIED,
    }

    fun showToast(
        state: ToastState = ToastState.INFO,
        body: String,
        heading: String? = null,
        gravity: Int = Gravity.BOTTOM
    ) {
        // A blank body with a non-blank heading still passes, and only the heading is shown.
        if (body.isBlank() && heading.isNullOrBlank()) return
        val activity = App.instance.currentActivity ?: return

        mainHandler.post {
            val toast = Toast(activity.application)
            val inflater = LayoutInflater.from(activity)
            toast.view = inflater.inflate(R.layout.toast, null)

            val toastContent = toast.view?.findViewById<LinearLayout>(R.id.toast_content_view)
            val toastIcon = toast.view?.findViewById<ImageView>(R.id.toast_icon_view)
            val toastHeading = toast.view?.findViewById<TextView>(R.id.toast_heading_view)
            val toastBody = toast.view?.findViewById<TextView>(R.id.toast_body_view)

            // body
            if (body.isNotBlank()) {
                toastBody?.text = body
                toastBody?.visibility = View.VISIBLE
            } else {
                toastBody?.visibility = View.GONE
            }

            // heading
            if (!heading.isNullOrEmpty()) {
                toastHeading?.text = heading
                toastHeading?.visibility = View.VISIBLE
            } else {
                toastHeading?.visibility = View.GONE
            }

            // icon
            toastIcon?.visibility = View.GONE

            // text color
            toastBody?.setTextColor(activity.getColor(R.color.whiteBlackColor))
            toastHeading?.setTextColor(activity.getColor(R.color.whiteBlackColor))

            // background
            val background = GradientDrawable().apply {
                // Converts 12 dp to pixels, e.g. 36 px at density 3.
                cornerRadius = 12f * activity.resources.displayMetrics.density
                setColor(activity.getColor(R.color.blackWhiteColor))
            }
            toastContent?.background = background

            // UNSPECIFIED specs give the content its natural width, which is then capped at the
            // screen width minus getDP(40). If the screen is 1080 px and getDP(40) is 120, a 1000
            // px measured width becomes 960.
            toastContent?.let { content ->
                // Ensure layout measurements are calculated
                content.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                val maxWidth = (activity.resources.displayMetrics.widthPixels) - getDP(40)
                val layoutParams = content.layoutParams
                layoutParams.width = content.measuredWidth.coerceAtMost(maxWidth)
                content.layoutParams = layoutParams
            }

            // gravity
            val offsetY: Int = if (gravity and Gravity.TOP == Gravity.TOP) {
                MeasUtils.getStatusBarHeight(activity) + getDP(10)
            } else {
                MeasUtils.getNavigationBarHeight(activity) + getDP(65)
            }

            // Only the caller's vertical bits are kept, and horizontal centering is always forced,
            // so any horizontal gravity passed in is dropped.
            toast.setGravity((gravity and Gravity.VERTICAL_GRAVITY_MASK) or Gravity.CENTER_HORIZONTAL, 0, offsetY)
            toast.duration = Toast.LENGTH_SHORT

            toast.show()
        }
    }
}
