/*
 * Lists back-button styles: an arrow, a close button, or no back button.
 */
package com.app.mobile.common.navigation

enum class NavigationBackButtonType {
    Arrow,
    Close,
    None,
}
