/*
 * Describes a tag option as a tree, since each option can hold a list of child options, empty by
 * default.
 */
package com.app.mobile.services.models

data class CategoryTagOption(
    val value: String = "",
    val label: String = "",
    val children: List<CategoryTagOption> = emptyList()
)
