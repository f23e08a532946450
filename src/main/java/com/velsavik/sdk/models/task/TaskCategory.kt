/*
 * Holds a task category's id, value and name, each optional and defaulting to null.
 */
package com.velsavik.sdk.models.task

data class TaskCategory(
    val id: String? = null,
    val value: String? = null,
    val name: String? = null
)
