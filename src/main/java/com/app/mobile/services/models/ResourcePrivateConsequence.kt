/*
 * Both fields are nullable and default to null, so either may be absent.
 */
package com.app.mobile.services.models

data class ResourcePrivateConsequence(
    val result: String? = null,
    val withdrawQuestNames: List<String>? = null,
)
