/*
 * Holds one menu row: an icon resource id and its label.
 */
package com.app.mobile.common.view.pop

data class MenuItem(
    val icon: Int,
    val value: String
)
