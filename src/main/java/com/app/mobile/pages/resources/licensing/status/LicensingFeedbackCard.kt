/*
 * Holds one feedback entry's text plus the optional follow-up step it offers.
 */
package com.app.mobile.pages.resources.licensing.status

data class LicensingFeedbackCard(
    val code: String,
    val title: String,
    val message: String,
    val action: FeedbackAction? = null,
)
