/*
 * Pairs a drawer menu key with the drawable and string resources that its row shows.
 */
package com.app.mobile.pages.user.profile

data class DrawerMenuEntry(val key: DrawerMenuKey, val icon: Int, val title: Int)
