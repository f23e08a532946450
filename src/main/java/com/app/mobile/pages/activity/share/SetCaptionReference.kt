/*
 * Binds setCaption to one view model instance as a plain (String) -> Unit function object.
 */
package com.app.mobile.pages.activity.share

/** Method reference: ShareInSiteFriendsViewModel::setCaption */
private class SetCaptionReference(
    private val receiver: ShareInSiteFriendsViewModel,
) : (String) -> Unit {
    override fun invoke(caption: String) {
        receiver.setCaption(caption)
    }
}
