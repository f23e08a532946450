package com.app.mobile.pages.activity.comment

/** Empty-state hint for the mention list. */
enum class MentionEmptyHint {
  /**
   * NONE covers both failed loads and non-empty results.
   */
  NONE,
  NO_MATCH,
  NO_FRIENDS,
}
