package com.app.mobile.pages.activity.comment

/** The active @-query: where the @ sits, where the query text ends,
 * and the keyword. */
internal data class MentionQueryFragment(
    val atIndex: Int,
    val end: Int,
    val keyword: String,
)
