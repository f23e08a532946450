/*
 * Binds toggleFriend to one view model instance as a plain (String) -> Unit function object.
 */
package com.app.mobile.pages.activity.share

/** Method reference: ShareInSiteFriendsViewModel::toggleFriend */
private class ToggleFriendReference(
    private val receiver: ShareInSiteFriendsViewModel,
) : (String) -> Unit {
    override fun invoke(id: String) {
        receiver.toggleFriend(id)
    }
}
