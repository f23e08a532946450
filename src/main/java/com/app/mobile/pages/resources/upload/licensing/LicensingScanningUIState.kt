/*
 * Holds a licensing scan screen's state as immutable values: scanned media in four lists,
 * String-keyed reasons and AI progress, and selected, auto-selected and pending id sets.
 */
package com.app.mobile.pages.resources.upload.licensing

import com.app.mobile.pages.resources.upload.scan.ScanningMedia

/**
 * Every default is false or empty, so a bare constructor call gives an unfinished, empty scan.
 */
data class LicensingScanningUIState(
    val isScanFinished: Boolean = false,
    val greatMedias: List<ScanningMedia> = emptyList(),
    val goodMedias: List<ScanningMedia> = emptyList(),
    val maybeMedias: List<ScanningMedia> = emptyList(),
    val notMeetMedias: List<ScanningMedia> = emptyList(),
    val notMeetReasons: Map<String, NotMeetReason> = emptyMap(),
    val selectedIds: Set<String> = emptySet(),
    val autoSelectedIds: Set<String> = emptySet(),
    val aiProgress: Map<String, Float> = emptyMap(),
    val pendingIds: Set<String> = emptySet()
)
