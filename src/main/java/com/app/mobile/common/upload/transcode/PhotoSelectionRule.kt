package com.app.mobile.common.upload.transcode

import com.app.mobile.R

/**
 * Source-selection rules applied when the user picks photos for upload: duplicates, the accepted
 * containers and the size ceiling.
 */
object PhotoSelectionRule {
    /** Upper size bound for a single photo source file: 200 * 1024 * 1024 bytes. */
    private const val MAX_PHOTO_SIZE = 200L * 1024 * 1024

    /** [MAX_PHOTO_SIZE] in MB, for message formatting. */
    const val MAX_PHOTO_SIZE_MB = (MAX_PHOTO_SIZE / (1024 * 1024)).toInt()

    /** Why a selection is blocked. */
    enum class Reason { DUPLICATE, FORMAT, SIZE }

    /** Outcome of checking a single photo source. */
    sealed interface Verdict {
        data object Allowed : Verdict

        /** [messageRes] is the popup string resource; [formatArgs] fill its placeholders (may be empty). */
        data class Blocked(
            val reason: Reason,
            val messageRes: Int,
            val formatArgs: List<Any> = emptyList(),
        ) : Verdict
    }

    /** True when [format] is an acceptable photo container (anything but [ImageFormat.OTHER]). */
    fun isFormatAllowed(format: ImageFormat): Boolean = format != ImageFormat.OTHER

    /** Evaluates one photo source; checks run duplicate → format → size, and the first failure wins. */
    fun check(isDuplicate: Boolean, format: ImageFormat, size: Long): Verdict = when {
        // Duplicate wins first, so a duplicate never gets the format or size message.
        isDuplicate -> Verdict.Blocked(Reason.DUPLICATE, R.string.photolibrary_disallow_photo_duplicate)
        // Only OTHER is blocked; every detected container passes.
        !isFormatAllowed(format) -> Verdict.Blocked(Reason.FORMAT, R.string.photolibrary_disallow_photo_format)
        // Strictly greater, so exactly 209,715,200 bytes passes; the single argument fills the
        // message with 200.
        size > MAX_PHOTO_SIZE -> Verdict.Blocked(
            Reason.SIZE,
            R.string.photolibrary_disallow_photo_size,
            listOf(MAX_PHOTO_SIZE_MB),
        )

        else -> Verdict.Allowed
    }
}
