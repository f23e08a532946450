package com.app.mobile.pages.main.dialog

import kotlin.collections.listOf
import kotlin.ranges.IntRange

/**
 * Joins [prefix] and [suffix], deciding whether to put a space between them.
 *
 * No space is inserted if either part is empty, if the boundary already has whitespace,
 * or if [suffix] starts with a CJK character (CJK ideographs incl. extension A and
 * compatibility ideographs, Hiragana, Katakana, CJK punctuation, halfwidth/fullwidth
 * forms); otherwise a single space is inserted.
 */
fun joinLeaderboardOnRankDescription(prefix: String, suffix: String): String {
    if (prefix.isEmpty() || suffix.isEmpty()) {
        return prefix + suffix
    }
    if (prefix.last().isWhitespace() || suffix.first().isWhitespace()) {
        return prefix + suffix
    }
    // Only the suffix's first code point is checked, e.g. "Rank"+"#3" gives "Rank #3", "排名"+"第3"
    // gives "排名第3", but "排名"+"#3" gives "排名 #3".
    val first = suffix.codePointAt(0)
    return if (isCjkCodePoint(first)) {
        prefix + suffix
    } else {
        "$prefix $suffix"
    }
}

fun isCjkCodePoint(codePoint: Int): Boolean {
    for (range in CJK_RANGES) {
        if (codePoint in range) {
            return true
        }
    }
    return false
}

/**
 * Membership is checked by linear scan, so range order does not matter.
 */
val CJK_RANGES: List<IntRange> = listOf(
    0x4E00..0x9FFF,
    0x3400..0x4DBF,
    0xF900..0xFAFF,
    0x3040..0x309F,
    0x30A0..0x30FF,
    0x3000..0x303F,
    0xFF00..0xFFEF,
)
