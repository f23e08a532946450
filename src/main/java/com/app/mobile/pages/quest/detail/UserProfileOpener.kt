/*
 * Wraps openUserProfile as a User-to-Unit function object, so it can be passed as a click
 * callback.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.User

internal object UserProfileOpener : Function1<User, Unit> {
    override fun invoke(user: User) {
        openUserProfile(user)
    }
}
