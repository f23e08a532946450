/*
 * Holds one feedback entry as a code, title and message, each defaulting to empty.
 */
package com.app.mobile.services.models

data class LicensingPhotoFeedback(
    val code: String = "",
    val title: String = "",
    val message: String = ""
)
