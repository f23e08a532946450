/*
 * Pairs a string id with nullable content; both parameters have defaults.
 */
package com.app.mobile.services.models

data class AIDescriptionPayload(
    val id: String = "",
    val content: String? = null
)
