/*
 * Identifies each drawer menu row; the drawer's click handling branches on these values.
 */
package com.app.mobile.pages.user.profile

enum class DrawerMenuKey {
    MyWorks,
    MyGalleries,
    MyQuests,
    MyLikes,
    AiCritique,
    Statistics,
    CreatorCenter,
    Membership,
    Wallet,
}
