/*
 * Concrete empty state with a title, message, icon, title image and optional button, inflated from
 * empty_state_view into a full-width view 230 dp high. An EmptyState, normally made with
 * EmptyStateBuilder, holds resource ids where zero means hide that child. bind pushes each id into
 * its view and hides the rest, so the same view can be rebound with another state. The constructor
 * that takes an EmptyState binds it right after the base class has inflated the layout.
 */
package com.velsavik.core.app.ui.emptystate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils

class EmptyStateView : EmptyStateBaseView, EmptyStateBaseView.BindableEmptyState<EmptyStateView.EmptyState> {

    class EmptyState(
        titleResId: Int, messageResId: Int, val messageGravity: Int, val iconResId: Int,
        val titleImageResId: Int, val buttonTextResId: Int,
        val buttonClickListener: View.OnClickListener?
    ) :
        EmptyStateBaseView.BaseEmptyState(titleResId, messageResId) {

        companion object {
            @JvmStatic
            fun builder(): EmptyStateBuilder = EmptyStateBuilder()
        }

    }

    @Suppress("UNUSED")
    class EmptyStateBuilder {
        private var titleResId = 0
        private var messageResId = 0
        private var messageGravity = 0
        private var iconResId = 0
        private var titleImageResId = 0
        private var buttonTextResId = 0
        private var buttonClickListener: View.OnClickListener? = null

        fun titleResId(titleResId: Int) = apply { this.titleResId = titleResId }

        fun titleImageResId(titleImageResId: Int) =
            apply { this.titleImageResId = titleImageResId }

        /**
         * Gravity is set together with the message so the two stay paired; the default centers the
         * text.
         */
        fun messageResId(messageResId: Int, messageGravity: Int = Gravity.CENTER) = apply {
            this.messageResId = messageResId
            this.messageGravity = messageGravity
        }

        fun iconResId(iconResId: Int) = apply { this.iconResId = iconResId }

        fun buttonTextResId(buttonTextResId: Int) =
            apply { this.buttonTextResId = buttonTextResId }

        fun buttonClickListener(buttonClickListener: View.OnClickListener?) =
            apply { this.buttonClickListener = buttonClickListener }

        fun build(): EmptyState =
            EmptyState(
                titleResId,
                messageResId,
                messageGravity,
                iconResId,
                titleImageResId,
                buttonTextResId,
                buttonClickListener
            )

        override fun toString(): String =
            "EmptyStateBuilder(titleResId=$titleResId, messageResId=$messageResId, messageGravity=$messageGravity, " +
                "iconResId=$iconResId, buttonTextResId=$buttonTextResId, buttonClickListener=$buttonClickListener)"
    }

    /**
     * Runs from the base constructor and attaches the inflated children to this view, which is why
     * findViewById can reach them in bind.
     */
    override fun setupLayout() {
        inflate(context, R.layout.empty_state_view, this)
    }

    override fun setupLayoutParams() {
        // 230 dp is converted to pixels by MeasUtils, so the height is fixed whatever the content.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            MeasUtils.dpToPx(230.0f, context)
        )
    }

    override fun bind(emptyState: EmptyState) {
        bindTextView(findViewById(R.id.title_view), emptyState.titleResId)
        bindTextView(
            findViewById(R.id.message_view),
            emptyState.messageResId,
            emptyState.messageGravity
        )
        if (emptyState.messageResId > 0) {
            // With a message present, the title switches to the Body2Bold style
            findViewById<TextView>(R.id.title_view)?.setTextAppearance(context, R.style.Body2Bold)
        }
        bindButton(
            findViewById(R.id.button),
            emptyState.buttonTextResId,
            emptyState.buttonClickListener
        )
        bindIcon(emptyState)
    }

    private fun bindButton(
        button: Button?,
        buttonTextResId: Int,
        clickListener: View.OnClickListener?
    ) {
        // The listener is attached only when the button is shown; a hidden button keeps whatever
        // listener it had before.
        if (buttonTextResId != 0) {
            button?.visibility = VISIBLE
            button?.setText(buttonTextResId)
            button?.setOnClickListener(clickListener)
        } else {
            button?.visibility = GONE
        }
    }

    private fun bindIcon(emptyState: EmptyState) {
        // Icon and title image are handled independently, and each is shown only for a nonzero id,
        // so a state can show either, both or neither.
        if (emptyState.iconResId != 0) {
            findViewById<ImageView>(R.id.icon_view)?.visibility = VISIBLE
            findViewById<ImageView>(R.id.icon_view)?.setImageResource(emptyState.iconResId)
        } else {
            findViewById<ImageView>(R.id.icon_view)?.visibility = GONE
        }
        if (emptyState.titleImageResId != 0) {
            findViewById<ImageView>(R.id.title_image_view)?.visibility = VISIBLE
            findViewById<ImageView>(R.id.title_image_view)?.setImageResource(emptyState.titleImageResId)
        } else {
            findViewById<ImageView>(R.id.title_image_view)?.visibility = GONE
        }
    }


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * super(context) runs init with no attributes and inflates the layout, so bind finds its
     * children; a null state leaves the views as inflated.
     */
    constructor(context: Context, emptyState: EmptyState?) : super(context) {
        emptyState?.let { bind(it) }
    }


}
