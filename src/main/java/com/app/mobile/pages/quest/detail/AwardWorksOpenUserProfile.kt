/*
 * Routes a tapped user to openUserProfile as one reusable callback object.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.User

private object AwardWorksOpenUserProfile : (User) -> Unit {
    override fun invoke(user: User) {
        openUserProfile(user)
    }
}
