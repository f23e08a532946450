/*
 * Badge data: an optional integer icon and a text label.
 */
package com.app.mobile.pages.photolibrary

internal data class TypeBadge(
    val icon: Int?,
    val text: String,
)
