/*
 * Pairs an award name with an optional user; defaults are empty and null.
 */
package com.app.mobile.services.models

data class QuestAwardPhotographer(
    val awardName: String = "",
    val user: User? = null
)
