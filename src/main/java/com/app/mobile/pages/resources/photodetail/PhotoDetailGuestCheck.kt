/*
 * Tracks the photos a guest opens, and addNewPhoto returns (total limit reached, session limit
 * hit). Stored ids live in PxDataStore and reset when guestPhotoDate changes or on the first
 * logged-in call; session ids stay in memory.
 */
package com.app.mobile.pages.resources.photodetail

import com.app.mobile.PxDataStore
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.usercenter.Account

object PhotoDetailGuestCheck {
    private val sessionPhotoIds: MutableSet<String> = mutableSetOf()
    private var isLogin = false

    suspend fun addNewPhoto(id: String): Pair<Boolean, Boolean> {
        if(Account.isLogin()) {
            // Only the first logged-in call clears both id sets, because nothing here sets isLogin
            // back to false.
            if(!isLogin) {
                isLogin = true
                sessionPhotoIds.clear()
                PxDataStore.save(PxDataStore.KEY_PHOTO_DETAIL_IDS, emptySet())
            }
            return Pair(false, false)
        }

        var photoDate = PxDataStore.get(PxDataStore.KEY_PHOTO_DETAIL_DATE)
        if(photoDate != ConfigManager.guestPhotoDate) {
            photoDate = ConfigManager.guestPhotoDate
            PxDataStore.save(PxDataStore.KEY_PHOTO_DETAIL_DATE, photoDate)
            PxDataStore.save(PxDataStore.KEY_PHOTO_DETAIL_IDS, emptySet())
        }

        val photoIds = PxDataStore.get(PxDataStore.KEY_PHOTO_DETAIL_IDS) ?: emptySet()
        // With 10 stored ids and a limit of 10, this returns before the id is saved or counted for
        // the session.
        if(photoIds.size >= ConfigManager.guestTotalLimit) {
            return Pair(true, false)
        }
        if(!photoIds.contains(id)) {
            PxDataStore.save(PxDataStore.KEY_PHOTO_DETAIL_IDS, photoIds.plus(id))
            if(photoIds.size >= ConfigManager.guestTotalLimit) {
                return Pair(true, false)
            }
        }
        if(!sessionPhotoIds.contains(id)) {
            sessionPhotoIds.add(id)
            // With a session limit of 3, the 3rd, 6th and 9th distinct ids seen this session
            // return (false, true).
            if(sessionPhotoIds.size % ConfigManager.guestPhotoSessionLimit == 0) {
                return Pair(false, true)
            }
        }

        return Pair(false, false)
    }
}
