/*
 * Records shown leaderboard banners as photoId:leaderboardType:rank strings in one PxDataStore
 * string set. markShown replaces the entry for a photo and type, and isAlreadyShown matches
 * notifications against the stored entries.
 */
package com.app.mobile.services.leaderboard

import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.app.mobile.PxDataStore
import com.app.mobile.services.models.LeaderboardNotify

/**
 * 排行榜 banner 的已展示记录
 *
 * 本地持久化: "photoId:leaderboardType:rank"
 *   photoId       必填
 *   leaderboardType 必填
 *   rank          必填
 *
 * 缺任何一项都视为未展示
 */
object LeaderboardBannerPrefs {

  private val KEY = stringSetPreferencesKey("shownLeaderboardBanners")

  suspend fun isAlreadyShown(notify: LeaderboardNotify): Boolean {
    val photoId = notify.photo?.id ?: return false
      val leaderboardType = notify.leaderboardType
    if (leaderboardType.isEmpty()) return false
    val rank = notify.rank ?: return false

    val shown = PxDataStore.get(KEY) ?: return false
    // An entry matches when photo and type are the same and the new rank is not better than the
    // stored one: a stored 5 covers ranks 5 and 8 but not 3. An unparseable stored rank matches
    // nothing below Int.MAX_VALUE.
    return shown.any { entry ->
      val parts = entry.split(":")
      parts.size >= 3 &&
          parts[0] == photoId &&
          parts[1] == leaderboardType &&
          rank >= (parts[2].toIntOrNull() ?: Int.MAX_VALUE)
    }
  }

  suspend fun markShown(notify: LeaderboardNotify) {
    val photoId = notify.photo?.id ?: return
      val leaderboardType = notify.leaderboardType
    if (leaderboardType.isEmpty()) return
    val rank = notify.rank ?: return

    val current = (PxDataStore.get(KEY) ?: emptySet()).toMutableSet()
    // Removes earlier entries for this photo and type at any rank, so the new rank replaces them.
    current.removeAll { entry ->
      val parts = entry.split(":")
      parts.size >= 2 && parts[0] == photoId && parts[1] == leaderboardType
    }
    current.add("$photoId:$leaderboardType:$rank")
    PxDataStore.save(KEY, current)
  }
}
