package com.app.mobile.pages.activity.comment

/** Outcome of the first mention page: whether to collapse and which hint to show. */
internal data class MentionFirstPageOutcome(val collapse: Boolean, val hint: MentionEmptyHint)
