/*
 * Holds scanning-screen state as a value: scanning, approved and failed media lists, plus
 * completion and dialog flags, all defaulting to empty or false.
 */
package com.app.mobile.pages.resources.upload.scan

data class ScanningUIState(
    val scanningMedias: List<ScanningMedia> = emptyList(),
    val approvedMedias: List<ScanningMedia> = emptyList(),
    val failedMedias: List<ScanningMedia> = emptyList(),
    val isAllFinished: Boolean = false,
    val showEmptyPhotosDialog: Boolean = false,
    val showRemoveDialog: Boolean = false
)
