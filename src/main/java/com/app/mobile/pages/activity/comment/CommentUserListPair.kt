package com.app.mobile.pages.activity.comment

// Pairs the two inputs of the user list state.
class CommentUserListPair {
  /**
   * Returns its arguments unchanged as (cursor, size).
   */
  suspend operator fun invoke(cursor: String, size: Int): Pair<String, Int> = cursor to size
}
