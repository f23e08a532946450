/*
 * Holds a plain id and name pair, both defaulting to empty strings.
 */
package com.app.mobile.services.models

data class QuestDetailSubtab(
    val id: String = "",
    val name: String = ""
)
