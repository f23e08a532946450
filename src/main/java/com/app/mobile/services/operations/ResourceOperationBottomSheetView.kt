/*
 * Shows a titled bottom sheet of operation rows as a Compose overlay on the activity's decor view
 * and reports which row was picked. Each ResourceOperation becomes an IconSheetAction, taking its
 * icon from ResourceOperationIcons by opName when iconRes is null. Any earlier overlay with the
 * same tag is removed first, and that sheet's onFinished is not called. An AtomicBoolean lets only
 * the first of close or select reach onFinished: a null name and true on close, or the row's
 * opName and false on select.
 */
package com.app.mobile.services.operations

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import java.util.concurrent.atomic.AtomicBoolean

object ResourceOperationBottomSheetView {

    private const val OVERLAY_TAG = "ResourceOperationBottomSheetView"

    fun show(
        activity: Activity,
        rows: List<ResourceOperation>,
        title: String,
        onFinished: (opName: String?, isClose: Boolean) -> Unit
    ) {
        // Without a decor view, the caller gets a close with no operation.
        val decor = activity.window?.decorView as? ViewGroup ?: run {
            onFinished(null, true)
            return
        }
        removeExisting(decor)

        val finished = AtomicBoolean(false)
        // The posted block runs after the click handler returns, so the overlay is not torn down
        // from inside its own composition.
        fun endAndDismiss(overlay: FrameLayout, compose: ComposeView, opName: String?, isClose: Boolean) {
            if (!finished.compareAndSet(false, true)) return
            decor.post {
                runCatching { compose.disposeComposition() }
                val parent = overlay.parent as? ViewGroup
                if (parent != null) {
                    parent.removeView(overlay)
                } else {
                    removeExisting(decor)
                }
                onFinished(opName, isClose)
            }
        }

        val sheetRows = rows.map {
            IconSheetAction(
                label = it.label,
                iconRes = it.iconRes ?: ResourceOperationIcons.drawableFor(it.opName),
                dimmed = it.dimmed
            )
        }

        val container = FrameLayout(activity).apply {
            tag = OVERLAY_TAG
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val composeView = ComposeView(activity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                val closeCallback = remember(finished, decor, this, container, onFinished) {
                    { endAndDismiss(container, this, null, true) }
                }
                val opCallback = remember(rows, finished, decor, this, container, onFinished) {
                    { index: Int ->
                        val opName = rows.getOrNull(index)?.opName
                        endAndDismiss(container, this, opName, false)
                    }
                }
                ResourceBottomSheetView(
                    dismiss = closeCallback,
                    actions = sheetRows,
                    select = opCallback,
                    title = title
                )
            }
        }

        container.addView(
            composeView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        decor.addView(container)
    }

    /**
     * Disposes and removes only the first decor child with OVERLAY_TAG; a child that is not a
     * FrameLayout is left in place.
     */
    private fun removeExisting(decor: ViewGroup) {
        val index = (0 until decor.childCount).firstOrNull { i ->
            decor.getChildAt(i).tag == OVERLAY_TAG
        } ?: return
        val layout = decor.getChildAt(index) as? FrameLayout ?: return
        (layout.getChildAt(0) as? ComposeView)?.disposeComposition()
        decor.removeViewAt(index)
    }
}
