/*
 * One filter choice as a code and a name; both default to empty.
 */
package com.app.mobile.services.models

data class QuestFilterItem(
    val code: String = "",
    val name: String = ""
)
