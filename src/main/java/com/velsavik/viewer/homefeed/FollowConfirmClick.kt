package com.velsavik.viewer.homefeed

import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.models.resource.Resource

/**
 * The confirm button of the unfollow dialog: unfollows the work's uploader and hands the answer to
 * FollowPeopleAction.
 */
class FollowConfirmClick(
    private val dialogFragment: ConfirmUnfollowDialogFragment,
    private val resource: Resource,
    private val fragment: FeedV2Fragment
) : () -> Unit {

    override fun invoke() {
        val uploaderId = resource.uploaderInfo?.id ?: return
        RestManager.getInstance().getFollowPeople(false, uploaderId)
            .subscribe({
                FollowPeopleAction(resource, fragment)(it)
            }, {
                PxNetErrorUtils.onError(it)
            })
        if (dialogFragment.isAdded) {
            dialogFragment.dismissAllowingStateLoss()
        }
    }
}
