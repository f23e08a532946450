package com.app.mobile.pages.activity.comment

internal data class MentionQueryStep(
    val state: MentionQueryState,
    val fragment: MentionQueryFragment?,
) {
    /** An active query → request / show the panel. */
    val isSearching: Boolean get() = state == MentionQueryState.SEARCHING
    /** An active query → issue a first-page request. */
    val shouldRequest: Boolean get() = isSearching
    /**
     * Null for COLLAPSED even though the fragment is kept, so no search runs for it.
     */
    val keyword: String? get() = if (isSearching) fragment?.keyword else null
}
