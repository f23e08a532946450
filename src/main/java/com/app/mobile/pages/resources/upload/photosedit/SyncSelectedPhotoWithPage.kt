package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import com.app.mobile.pages.resources.upload.MediaData

/**
 * Copies the current page into the selection only when the page is not -1 and falls within the
 * photo list.
 */
fun syncSelectedPhotoWithPage(photos: List<MediaData.Photo>, currentPage: State<Int>, selectedPhotoIndex: MutableIntState) {
        // Sync selected photo with the page - this ensures selectedIndex always matches the current page
        if (currentPage.value != -1 && currentPage.value < photos.size) {
            selectedPhotoIndex.intValue = currentPage.value
        }
    }
