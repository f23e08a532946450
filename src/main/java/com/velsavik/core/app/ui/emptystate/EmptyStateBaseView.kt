/*
 * Abstract LinearLayout for empty-state screens. Construction lets the subclass inflate its
 * content and set its layout params, then centers and stacks the children vertically. When XML
 * attributes are present, it reads a title id, a message id and a text color from the
 * EmptyStateBaseView styleable and binds them to title_view and message_view. bindTextView is the
 * shared rule for text children: a nonzero resource id shows and fills the view, and zero hides
 * it. Subclasses implement BindableEmptyState to apply a data object after construction.
 */
package com.velsavik.core.app.ui.emptystate

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R

/**
 * Base layout for empty-state views. Subclasses inflate their content in [setupLayout]
 * and provide their own layout params in [setupLayoutParams].
 */
abstract class EmptyStateBaseView : LinearLayout {

    open class BaseEmptyState(val titleResId: Int, val messageResId: Int)

    /**
     * Every constructor calls this, so setupLayout and setupLayoutParams run inside the base
     * constructor, before any subclass property initializers; overrides must not depend on
     * subclass state.
     */
    fun init(attrs: AttributeSet?, defStyle: Int) {
        setupLayout()
        gravity = Gravity.CENTER
        orientation = VERTICAL
        setupLayoutParams()
        if (attrs == null) {
            return
        }
        val arr: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.EmptyStateBaseView)
        // Attribute indices within R.styleable.EmptyStateBaseView
        val titleResId = arr.getResourceId(3, 0)
        val messageResId = arr.getResourceId(1, 0)
        val textColor = arr.getColor(
            4,
            ContextCompat.getColor(context, R.color.pxGrey15)
        )
        /**
         * All values are read before recycling, because the array cannot be used afterwards.
         */
        arr.recycle()
        findViewById<TextView>(R.id.title_view)?.setTextColor(textColor)
        bindTextView(findViewById(R.id.title_view), titleResId)
        bindTextView(findViewById(R.id.message_view), messageResId)
    }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    abstract fun setupLayout()

    abstract fun setupLayoutParams()

    protected fun bindTextView(textView: TextView?, textResId: Int, gravity: Int = Gravity.CENTER) {
        if (textResId != 0) {
            textView?.visibility = VISIBLE
            textView?.setText(textResId)
            textView?.gravity = gravity
        } else {
            textView?.visibility = GONE
        }
    }

    interface BindableEmptyState<in T : BaseEmptyState> {
        fun bind(emptyState: T)
    }


}
