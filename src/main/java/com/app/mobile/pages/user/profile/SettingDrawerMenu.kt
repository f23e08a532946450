/*
 * Builds the drawer's ordered menu rows from two flags and finds where the lower divider belongs.
 * drawerMenuEntries and drawerMenuDividerIndex must be given the same isCom value, because the
 * divider lookup expects the key layout of the matching branch.
 */
package com.app.mobile.pages.user.profile

import com.app.mobile.R

fun drawerMenuEntries(isCom: Boolean, canViewStatistics: Boolean): List<DrawerMenuEntry> {
    val aiCritiqueItem = DrawerMenuEntry(
        DrawerMenuKey.AiCritique,
        R.drawable.icon_ai_critique,
        R.string.settings_critiquereports
    )
    val statisticsItem = DrawerMenuEntry(
        DrawerMenuKey.Statistics,
        R.drawable.icon_chart,
        R.string.settings_statistics
    )
    val squareItems = mutableListOf(
        DrawerMenuEntry(DrawerMenuKey.MyWorks, R.drawable.icon_photo, R.string.settings_myworks),
        DrawerMenuEntry(
            DrawerMenuKey.MyGalleries,
            R.drawable.icon_photo_series,
            R.string.settings_mygalleries
        ),
        DrawerMenuEntry(DrawerMenuKey.MyQuests, R.drawable.icon_prize, R.string.settings_myquests),
        DrawerMenuEntry(DrawerMenuKey.MyLikes, R.drawable.icon_like, R.string.settings_mylikes),
    )
    // Both branches start with the same four rows. With isCom and statistics allowed, the order is
    // MyWorks, MyGalleries, MyQuests, MyLikes, Membership, AiCritique, Wallet, Statistics. Without
    // isCom and with statistics denied, it is the four shared rows, then AiCritique, then
    // CreatorCenter.
    return if (isCom) {
        squareItems.apply {
            add(
                DrawerMenuEntry(
                    DrawerMenuKey.Membership,
                    R.drawable.icon_demon,
                    R.string.settings_membership
                )
            )
            add(aiCritiqueItem)
            add(
                DrawerMenuEntry(
                    DrawerMenuKey.Wallet,
                    R.drawable.icon_wallet,
                    R.string.settings_wallet
                )
            )
            if (canViewStatistics) {
                add(statisticsItem)
            }
        }
    } else {
        squareItems.apply {
            add(aiCritiqueItem)
            if (canViewStatistics) {
                add(statisticsItem)
            }
            add(
                DrawerMenuEntry(
                    DrawerMenuKey.CreatorCenter,
                    R.drawable.icon_site_friends,
                    R.string.settings_creatorcenter
                )
            )
        }
    }
}

/**
 * Returns the entry index before which the caller draws a separator. For the isCom list, MyLikes
 * sits at 3, which gives 4, so the separator falls before Membership. For the other list, it is
 * CreatorCenter's index, which is 5 when statistics is denied. drawerMenuEntries adds both keys to
 * their lists, so neither lookup yields -1 for the list it belongs to.
 */
fun drawerMenuDividerIndex(isCom: Boolean, entries: List<DrawerMenuEntry>): Int =
    if (isCom) {
        entries.indexOfFirst { it.key == DrawerMenuKey.MyLikes } + 1
    } else {
        entries.indexOfFirst { it.key == DrawerMenuKey.CreatorCenter }
    }
