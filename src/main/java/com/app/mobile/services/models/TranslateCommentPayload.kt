/*
 * Wraps a single optional content string that stays null unless supplied.
 */
package com.app.mobile.services.models

data class TranslateCommentPayload(val content: String? = null)
