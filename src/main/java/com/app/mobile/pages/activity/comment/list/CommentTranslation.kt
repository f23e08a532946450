package com.app.mobile.pages.activity.comment.list

import com.app.mobile.services.utils.LanguageUtils

/**
 * Matches `{token}` placeholders in comment content (e.g. mentions), which are not treated as text.
 */
private val MENTION_PLACEHOLDER = Regex("\\{\\w+\\}")

/**
 * Variables for the translate-comment request: **id** and **language**
 * (the UI language narrowed to a supported one).
 */
fun buildTranslateCommentVariables(commentId: String, uiLanguage: String): Map<String, Any> =
    mapOf("id" to commentId, "language" to LanguageUtils.narrowToSupportedLanguage(uiLanguage))

/**
 * Whether the translate button is shown:
 * - Show when the comment language is known, differs from the **UI language**, and the body has text.
 * - Compare after **lowercasing** both sides (case-insensitive).
 * - Strip {token} placeholders before the “has text” check so a lone mention is not translatable.
 */
fun shouldShowTranslateButton(
    commentLanguage: String?,
    uiLanguage: String,
    content: String?
): Boolean {
    // A null or empty commentLanguage becomes "", which returns false below before any comparison.
    val raw = commentLanguage?.lowercase().orEmpty()
    // For example, "{u1} " strips to " " and is blank, so no button; "{u1} hi" keeps " hi".
    val hasTextAfterMentions = (content.orEmpty().replace(MENTION_PLACEHOLDER, "").isNotBlank())
    if (raw.isEmpty()) return false
    val currentLower = uiLanguage.lowercase()
    // Exact match only: "zh-cn" differs from "zh", so the button shows.
    return raw != currentLower &&
        !raw.contains("unknown") &&
        !raw.contains("undefined") &&
        hasTextAfterMentions
}
