package com.app.mobile.pages.activity.comment

// ASCII and full-width spaces around the keyword are ignored.
private const val FULL_WIDTH_SPACE = '\u3000'

/**
 * Only ASCII space and U+3000 are trimmed. Tabs and other whitespace stay.
 */
internal fun mentionSearchKeyword(fragment: CharSequence): String = fragment.trim {
  isMentionSpace(it)
}.toString()

/**
 * True when [keyword] contains an ASCII or full-width space between other characters.
 */
internal fun mentionKeywordHasInnerSpace(keyword: String): Boolean {
  // Outer spaces are trimmed first, so only inner ones count. For example, " ab" gives false and
  // "a b" gives true.
  val k = mentionSearchKeyword(keyword)
  for (ch in k) {
    if (isMentionSpace(ch)) return true
  }
  return false
}

internal fun mentionTokenRanges(atUserList: List<AtUser>) = atUserList.map { it.start until it.end }

/**
 * Scan backward from the caret for an `@` trigger, using the [tokens] as mention blocks:
 *
 * - [tokens] are the `[start, end)` character segments already inserted as mentions. If the scan
 *   reaches a character inside one of these segments, it is treated as "not an input trigger"
 *   and [findMentionQuery] returns null (the token is managed atomically).
 * - A non-collapsed selection does not trigger input.
 *
 * Scans backward up to an `@` or a newline (to avoid consuming characters across paragraphs).
 */
internal fun findMentionQuery(
  text: CharSequence,
  selectionStart: Int,
  selectionEnd: Int,
  tokens: List<IntRange>,
): MentionQueryFragment? {
  if (selectionStart != selectionEnd) return null
  val caret = selectionEnd
  if (caret > text.length) return null

  // The scan starts just before the caret. A caret at 0 returns null.
  var i = caret - 1
  while (i >= 0) {
    // A caret directly after a mention returns null at once, because the first index checked is
    // inside the token.
    if (tokens.any { r -> i in r }) return null // Scan ran into an existing mention.
    val c = text[i]
    if (c == '\n' || c == '\r') return null
    if (c == '@') {
      val mentionAt = i
      // The keyword drops the @ and the surrounding spaces, but endIndex stays at the caret, so
      // the fragment still spans those spaces.
      val keyword = text.subSequence(mentionAt + 1, caret).let {
        mentionSearchKeyword(it)
      }
      return MentionQueryFragment(atIndex = mentionAt, end = caret, keyword = keyword)
    }
    i--
  }
  return null
}

private fun isMentionSpace(c: Char): Boolean = c == ' ' || c == FULL_WIDTH_SPACE
