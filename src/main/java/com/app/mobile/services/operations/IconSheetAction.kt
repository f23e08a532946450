/*
 * Holds one action's label, its optional icon resource id, and whether it is shown dimmed, which
 * defaults to false.
 */
package com.app.mobile.services.operations

data class IconSheetAction(
    val label: String,
    val iconRes: Int?,
    val dimmed: Boolean = false
)
