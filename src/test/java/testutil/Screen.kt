package testutil

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the user sees: the activity that starts next, a finger's tap, and tapping Compose text. */
object Screen {

    fun nextStartedActivity(): Intent {
        var next: Intent? = null
        AppTestSupport.waitFor("an activity to start") {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** A finger put down at ([x], [y]) in the window of [view] and lifted 50 ms later, as the screen delivers a tap. */
    @JvmStatic
    fun touch(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Clicks the Compose node (or its clickable parent) showing [text] anywhere under [view]. */
    fun clickText(view: View, text: String): Boolean {
        if (view is ViewRootForTest) {
            // Robolectric never draws a window, and a Compose view lays out a changed node while it draws: what changed
            // since the last layout pass is laid out here first, as Compose's own test rule does, before it is read.
            view.measureAndLayoutForTest()
            if (clickText(view.semanticsOwner.unmergedRootSemanticsNode, text)) return true
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (clickText(view.getChildAt(i), text)) return true
        return false
    }

    /** The Compose nodes under [view], laid out as they now stand. */
    fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.measureAndLayoutForTest().let { generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList() }
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts shown by the Compose nodes under [view]. */
    fun texts(view: View): List<String> =
        nodes(view).flatMap { node -> node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } }

    private fun clickText(node: SemanticsNode, text: String): Boolean {
        val texts = node.config.getOrElseNullable(SemanticsProperties.Text) { null }
        if (texts?.any { it.text == text } == true) {
            var n: SemanticsNode? = node
            while (n != null) {
                // A disabled control does not handle the click: the caller may wait and try again.
                n.config.getOrElseNullable(SemanticsActions.OnClick) { null }?.action?.let { return it() }
                n = n.parent
            }
        }
        return node.children.any { clickText(it, text) }
    }
}
