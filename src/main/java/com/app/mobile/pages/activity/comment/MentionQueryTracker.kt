package com.app.mobile.pages.activity.comment

/**
 * Owns the mention query state:
 *  [current] — the live (searching) fragment; cleared when a hint collapses
 *  its query or on [reset].
 *  collapsed — after a keyword containing a space got a first-page no-match,
 *  that keyword is remembered: while the query at the same @ still extends
 *  it, the step is COLLAPSED (panel hidden, no request). A keyword that no
 *  longer starts with it ends the suppression.
 */
internal class MentionQueryTracker {
    var current: MentionQueryFragment? = null
        private set
    private var collapsed: Collapsed? = null

    fun reset() {
        current = null
        collapsed = null
    }

    fun update(
        text: CharSequence,
        selectionStart: Int,
        selectionEnd: Int,
        tokens: List<IntRange>,
    ): MentionQueryStep {
        // No query clears current but keeps collapsed, so coming back to the same @ while it still
        // extends the keyword stays hidden.
        val query = findMentionQuery(text, selectionStart, selectionEnd, tokens)
            ?: return MentionQueryStep(MentionQueryState.NONE, null).also { current = null }
        val seen = collapsed
        // Example: collapsed "ab c" keeps "ab cd" collapsed; editing to "ab " or a different @
        // position ends it.
        if (seen != null && seen.atIndex == query.atIndex && query.keyword.startsWith(seen.keyword)) {
            // The collapsed keyword is still being extended: the fragment is
            // reported, but no live query is kept.
            current = null
            return MentionQueryStep(MentionQueryState.COLLAPSED, query)
        }
        // Any searching step forgets the collapse, so a later no-match must collapse afresh.
        collapsed = null
        current = query
        return MentionQueryStep(MentionQueryState.SEARCHING, query)
    }

    /**
     * Applies a first-page hint for [keyword]. When the hint is NO_MATCH, the
     * keyword has an inner space and it still matches the [current] query,
     * that query is collapsed: [current] is cleared and the hint becomes NONE.
     * Otherwise the hint is passed through unchanged.
     */
    fun onFirstPageHint(keyword: String, hint: MentionEmptyHint): MentionFirstPageOutcome {
        val active = current
        // A reply for a keyword the live query has moved past passes through, so it never
        // collapses a newer query.
        if (hint == MentionEmptyHint.NO_MATCH && mentionKeywordHasInnerSpace(keyword)
            && active != null && active.keyword == mentionSearchKeyword(keyword)
        ) {
            collapsed = Collapsed(atIndex = active.atIndex, keyword = active.keyword)
            current = null
            return MentionFirstPageOutcome(collapse = true, hint = MentionEmptyHint.NONE)
        }
        return MentionFirstPageOutcome(collapse = false, hint = hint)
    }

    private data class Collapsed(val atIndex: Int, val keyword: String)
}
