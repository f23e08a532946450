/*
 * Groups filter items under a key and name, with a multiselect flag.
 */
package com.app.mobile.services.models

data class QuestFilterConditionGroup(
    val key: String = "",
    val name: String = "",
    val items: List<QuestFilterItem> = emptyList(),
    val isMultiselect: Boolean = false
)
