/*
 * Turns a membership date string of unknown format into "MMM d, yyyy" text with US month names, in
 * the device's time zone. Parsing tries ISO forms first, then each listed pattern, then a bare
 * number; text that matches none of these is returned unchanged.
 */
package com.app.mobile.pages.user.membership

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val OUTPUT_FORMATTER = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

private val DATE_TIME_PATTERNS =
    listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd",
    )

private fun parseMembershipMillis(raw: String): Long? {
    // Each runCatching returns from the function on the first parse that succeeds, and a failed
    // parse's exception is swallowed, so the order of attempts decides which reading wins.
    runCatching { return Instant.parse(raw).toEpochMilli() }
    runCatching { return OffsetDateTime.parse(raw).toInstant().toEpochMilli() }
    for (pattern in DATE_TIME_PATTERNS) {
        val formatter = DateTimeFormatter.ofPattern(pattern, Locale.US)
        runCatching { return OffsetDateTime.parse(raw, formatter).toInstant().toEpochMilli() }
        // Text without an offset is read in the system default zone, so the same string can map to
        // different instants on different devices.
        runCatching { return LocalDateTime.parse(raw, formatter).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        runCatching { return LocalDate.parse(raw, formatter).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() }
    }
    // Numbers up to 10^10 are taken as epoch seconds, larger ones as epoch millis.
    return raw.toLongOrNull()?.let { value ->
        if (value <= 10_000_000_000L) value * 1000L else value
    }
}

fun formatMembershipDate(raw: String): String {
    // Blank input gives an empty string rather than the raw text.
    if (raw.isBlank()) return ""
    val millis = parseMembershipMillis(raw) ?: return raw
    return Instant.ofEpochMilli(millis)
        .atZone(ZoneId.systemDefault())
        .format(OUTPUT_FORMATTER)
}
