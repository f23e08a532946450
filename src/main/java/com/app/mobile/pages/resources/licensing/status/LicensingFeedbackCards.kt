/*
 * Turns a photo's licensing feedback entries into display cards, each with an optional follow-up
 * action. Entries are filtered, then grouped by code into re-upload, model release, property
 * release and uncoded sets, and the groups are concatenated in that order.
 */
package com.app.mobile.pages.resources.licensing.status

import com.app.mobile.services.models.LicensingPhoto

/**
 * A code maps to a single action group; these sets must stay disjoint, or a card would appear
 * twice in the result.
 */
private val RE_UPLOAD_CODES = setOf("QUALITY_ISSUE", "WATERMARK_BORDER_ISSUE", "COPYRIGHT_IP_ISSUE")
private val MODEL_CODES = setOf("SIGNED_MODEL_RELEASE_REQUIRED", "MODEL_RELEASE_REQUIRED")
private val PROPERTY_CODES = setOf("PERMISSION_REQUIRED", "PROPERTY_RELEASE_REQUIRED")

fun LicensingPhoto.extractFeedbackCards(): List<LicensingFeedbackCard> {
    if (feedbacks.isEmpty()) return emptyList()

    // Entries whose title and message are both blank are dropped before grouping, so they never
    // receive an action.
    val cards = feedbacks
        .filter { it.title.isNotBlank() || it.message.isNotBlank() }
        .map { LicensingFeedbackCard(code = it.code, title = it.title, message = it.message) }

    // Within each group the input order is kept, and duplicate codes are all kept.
    val actionGroups = listOf(
        cards.filter { it.code in RE_UPLOAD_CODES }              to FeedbackAction.RE_UPLOAD,
        cards.filter { it.code in MODEL_CODES }                  to FeedbackAction.ADD_MODEL_RELEASE,
        cards.filter { it.code in PROPERTY_CODES }               to FeedbackAction.ADD_PROPERTY_RELEASE,
        cards.filter {
            // This catch-all group gets a null action, so its cards never show a button.
            it.code !in RE_UPLOAD_CODES &&
            it.code !in MODEL_CODES &&
            it.code !in PROPERTY_CODES
        }                                                        to null,
    )

    // Only the first card of each group carries the group's action
    return actionGroups.flatMap { (group, action) ->
        group.mapIndexed { i, card ->
            if (i == 0 && action != null) card.copy(action = action) else card
        }
    }
}
