/*
 * Maps operation names and follow states to drawable resource ids. Most lookups are fixed, but the
 * icon for collect depends on App.isCom(), so the same name can give a different drawable
 * depending on that flag.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R

object ResourceOperationIcons {
    fun followIcon() = R.drawable.icon_follow

    /**
     * Returns the mutual icon when the other user also follows back, otherwise the plain following
     * icon.
     */
    fun unfollowIcon(isFollowingMe: Boolean): Int {
        return if (isFollowingMe) {
            R.drawable.icon_mutual
        } else {
            R.drawable.icon_following
        }
    }
    /**
     * An unrecognised name returns null, so callers must handle a missing icon. Several names
     * share one drawable: block and unblock both map to icon_ban.
     */
    fun drawableFor(opName: String): Int? = when (opName) {
        "comment" -> R.drawable.icon_comment_1
        "like" -> R.drawable.icon_like
        "unlike" -> R.drawable.icon_like_active
        "sendMessage" -> R.drawable.icon_comment_2
        "shareToFriends" -> R.drawable.icon_at_sign
        "download" -> R.drawable.icon_download
        "collect" -> {
            if (App.isCom()) {
                R.drawable.icon_mark
            } else {
                R.drawable.icon_collect
            }
        }
        "share" -> R.drawable.icon_share
        "aiCritique" -> R.drawable.icon_ai_critique
        "ambassadorPick" -> R.drawable.icon_ambassador_pick
        "edit" -> R.drawable.icon_edit
        "removeFromGallery" -> R.drawable.icon_x_2
        "delete" -> R.drawable.icon_trash
        "report" -> R.drawable.icon_report
        "repost" -> R.drawable.icon_send
        "block" -> R.drawable.icon_ban
        "unblock" -> R.drawable.icon_ban
        "dislike" -> R.drawable.icon_dislike
        "setAsGalleryCover" -> R.drawable.icon_image_plus
        "follow" -> R.drawable.icon_follow
        "unfollow" -> R.drawable.icon_following
        "submitToLicensing" -> R.drawable.icon_licensing_3
        "removeFromLicensing" -> R.drawable.icon_licensing_3
        else -> null
    }
}
