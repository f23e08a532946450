package com.app.mobile.pages.activity.comment

/** Build query variables for loading friends on mention search. */
internal fun mentionFriendsVariables(keyword: String, cursor: String, size: Int): Map<String, Any> = buildMap {
  put("size", size)
  put("cursor", cursor)
  put("scene", "COMMENT_MENTION")
  // An empty keyword omits nickname, so friends are listed unfiltered.
  if (keyword.isNotEmpty()) {
    put("nickname", keyword)
  }
}

/**
 * After the first page for a query finishes: what empty-state hint to show.
 */
internal fun mentionEmptyHint(keyword: String, succeeded: Boolean, count: Int): MentionEmptyHint {
  if (!succeeded) return MentionEmptyHint.NONE
  if (count > 0) return MentionEmptyHint.NONE
  // A whitespace-only keyword counts as no keyword and gives NO_FRIENDS, not NO_MATCH.
  val k = keyword.trim()
  return if (k.isNotEmpty()) MentionEmptyHint.NO_MATCH else MentionEmptyHint.NO_FRIENDS
}
