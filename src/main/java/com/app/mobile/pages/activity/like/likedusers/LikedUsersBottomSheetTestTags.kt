/*
 * Tags that let UI tests find the liked-users sheet's title and close button.
 */
package com.app.mobile.pages.activity.like.likedusers

object LikedUsersBottomSheetTestTags {
  const val TITLE = "liked_users_sheet_title"
  const val CLOSE = "liked_users_sheet_close"
}
