/*
 * Holds a flat value and label pair for a tag, with no children, unlike CategoryTagOption.
 */
package com.app.mobile.services.models

data class CategoryTagRef(
    val value: String = "",
    val label: String = ""
)
