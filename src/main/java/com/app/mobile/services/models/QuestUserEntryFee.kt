/*
 * Entry fee with a type, a value and a user value, all defaulted.
 */
package com.app.mobile.services.models

data class QuestUserEntryFee(
    val type: String = "",
    val value: Int = 0,
    val userValue: Int = 0
)
