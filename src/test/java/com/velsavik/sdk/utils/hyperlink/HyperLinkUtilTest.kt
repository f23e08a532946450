/*
 * Checks the three ways HyperLinkUtil turns message text into a displayable sequence. Anchor-free
 * text must reach the TextView as written. getClickableHtml must strip anchor markup, keep
 * newlines and make each anchor tappable. getUnclickableHtml must only colour the anchors.
 */
package com.velsavik.sdk.utils.hyperlink

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Descriptions, comments and messages of the older screens carry mentions and topics as HTML anchors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HyperLinkUtilTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun textWithoutAnchorsIsShownAsWrittenWithItsLineBreaks() {
        val textView = TextView(context)
        // The expected text keeps both the newline and the literal "<b>", so text without anchors
        // must pass through untouched.
        HyperLinkUtil.getInstance(context).interceptALinkAndSetText(textView, "first line\nsecond <b>line")
        assertEquals("first line\nsecond <b>line", textView.text.toString())
    }

    @Test
    fun anchorsBecomeTappableAndTheRestKeepsItsLineBreaks() {
        val html = "Hi <a px_tag=\"at\" href=\"https://photo.example/community/user-details/7\" user_id=\"7\">@Tom</a>\nsee <a href=\"https://photo.example/n/m/topics/3\">#Sky#</a>"
        val text = HyperLinkUtil.getInstance(context).getClickableHtml(html, 0, null) as Spanned
        assertEquals("Hi @Tom\nsee #Sky#", text.toString())
        // Sorting by start offset puts the spans in reading order, the mention before the topic,
        // to match the expected list.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("@Tom", "#Sky#"), spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
    }

    @Test
    fun unclickableHtmlOnlyColoursTheAnchors() {
        val text = HyperLinkUtil.getInstance(context).getUnclickableHtml("a <a href=\"https://photo.example/x\">link</a>") as Spanned
        assertEquals(0, text.getSpans(0, text.length, ClickableSpan::class.java).size)
        val colours = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        // single() also fails unless exactly one colour span exists in the whole text.
        assertEquals("link", text.subSequence(text.getSpanStart(colours.single()), text.getSpanEnd(colours.single())).toString())
    }
}
