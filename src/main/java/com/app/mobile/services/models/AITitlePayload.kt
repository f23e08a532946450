/*
 * Pairs a string id with a nullable titles list, defaulting to null.
 */
package com.app.mobile.services.models

data class AITitlePayload(
    val id: String = "",
    val titles: List<String>? = null
)
