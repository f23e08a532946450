/*
 * Routes taps on feed cards to navigation and to follow, unfollow and delete actions. Two listener
 * objects share the host fragment, which supplies contexts, activities and the fragment manager,
 * and the adapter, which they only touch when it is a ForYouAdapter. A follow change goes through
 * a network request. On a "200" status it updates the resource's uploader info in place and then
 * asks the adapter to rebind that row. All profile opens go through one private helper.
 */
package com.velsavik.viewer.homefeed

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.contestv3.ContestV3DetailActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.RestManager
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.models.ResponseResult
import com.velsavik.sdk.models.contestv3.ContestV3
import com.velsavik.sdk.models.feed.ForYou
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.EditResourceUtils
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.homefeed.view.FeedPhotoCardViewV2
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.focusview.FocusViewActivity
import com.velsavik.viewer.shared.people.view.PhotographerCardViewV2

/**
 * The adapter is typed loosely, so any action that needs feed data or row updates first casts it
 * to ForYouAdapter and does nothing if the cast fails.
 */
class ContentFeedListeners(val fragment: Fragment, val adapter: RecyclerView.Adapter<*>) {

    companion object {
        /**
         * Used as the fragment-manager tag when showing the unfollow confirm dialog.
         */
        const val CLASS_NAME = "ContentFeedListeners"
    }

    /**
     * A card tap and a name tap both lead to the same profile screen, keyed by the person's id.
     */
    var photographerListener: PhotographerCardViewV2.PhotographerListener =
        object :PhotographerCardViewV2.PhotographerListener{
            override fun onCardClick(view: View, people: People) {
                openUserProfile(people.id)
            }

            override fun onUserClick(view: View, people: People) {
                openUserProfile(people.id)
            }

        }

    var photoListener: FeedPhotoCardViewV2.PhotoListener = object : FeedPhotoCardViewV2.PhotoListener {
        override fun onUserClick(view: View, resource: Resource) {
            // A missing uploader id is passed on as an empty string; navigation still happens.
            openUserProfile(resource.uploaderId ?: "")
        }

        override fun onLikeClick(view: View, resource: Resource) {
        }

        override fun onPhotoClick(view: View, resource: Resource) {
            (adapter as? ForYouAdapter)?.let { it ->
                val currentPosition = it.currentPosition(resource.id)
                // The list starts at the tapped item and runs to getChildItemCount, exclusive, so
                // earlier items are left out. For example, a tapped position of 3 with a child
                // count of 10 takes items 3 through 9.
                val data: List<ForYou> = it.getData().subList(currentPosition, it.getChildItemCount())
                val photoList = ArrayList<Resource>()
                // Only photo-type entries with a non-null photo are kept. The map call is used
                // only to fill photoList, and its result is dropped.
                data
                    .filter {
                        it.forYouFeedTypeEnum == ForYouFeedTypeEnum.PHOTO
                    }
                    .mapNotNull { it.photo }
                    .map {
                        photoList.add(it)
                    }
                // Passes the tapped resource id together with the photo list built from that item
                // onward.
                FocusViewActivity.startInstance(
                    fragment,
                    resource.id,
                    photoList,
                    true
                )
            }
        }

        override fun onContestClick(view: View, contestInfo: ContestInfo) {
            // Only the id is filled in on the ContestV3 model; the winner and excellent values
            // come straight from the card's ContestInfo.
            ContestV3DetailActivity.startInstance(
                fragment.requireContext(),
                ContestV3(id = contestInfo.id),
                contestInfo.winner,
                contestInfo.excellent
            )
        }

        override fun onFollowClick(view: View, resource: Resource) {
            val uploaderInfo = resource.uploaderInfo
            // An existing follow needs a confirm dialog before unfollowing. Any other state
            // with uploader info follows at once.
            if (uploaderInfo != null && uploaderInfo.userFolloweeState) {
                // This local val shadows the class's fragment property, which is why the show call
                // below must qualify it with this@ContentFeedListeners.
                val fragment = ConfirmUnfollowDialogFragment.newInstance()
                fragment.setConfirmClick {
                    kotlin.run {
                        fragment.dismiss()
                        // The dialog is dismissed before the request is sent. Passing false to
                        // getFollowPeople takes the unfollow path, the mirror of the true passed
                        // when following.
                        RestManager.getInstance()
                            .getFollowPeople(
                                false,
                                resource.uploaderInfo!!.id,
                                Tracking.Page.FOR_YOU
                            )
                            .subscribe(
                                { responseResul: ResponseResult? ->
                                    if ("200" == responseResul!!.status) {
                                        // The uploader info is changed in place, so the count and
                                        // follow state held by the resource match the result
                                        // without reloading the feed.
                                        resource.uploaderInfo?.apply {
                                            userFollowedCount--
                                            userFolloweeState = false
                                        }
                                        (adapter as? ForYouAdapter)?.apply {
                                            // A non-null payload lets RecyclerView do a partial
                                            // rebind of that row. The position is looked up by
                                            // resource id when the response arrives.
                                            this.notifyItemChanged(
                                                currentPosition(resource.id),
                                                Any()
                                            )
                                        }
                                    } else {
                                        // Any other status shows the server's message, while
                                        // request errors go to PxNetErrorUtils instead.
                                        ToastUtil.toast(responseResul.message)
                                    }
                                },
                                { throwable: Throwable? ->
                                    PxNetErrorUtils.onError(
                                        throwable
                                    )
                                }
                            )
                    }
                }
                fragment.show(
                    this@ContentFeedListeners.fragment.requireActivity().supportFragmentManager,
                    CLASS_NAME
                )
            } else if (uploaderInfo != null) {
                // With no current follow, the request goes out at once with true. When
                // uploaderInfo is null, neither branch runs and the tap is ignored.
                RestManager.getInstance()
                    .getFollowPeople(
                        true,
                        uploaderInfo.id,
                        Tracking.Page.FOR_YOU
                    )
                    .subscribe(
                        { responseResul: ResponseResult? ->
                            if ("200" == responseResul!!.status) {
                                resource.uploaderInfo?.apply {
                                    userFolloweeState = true
                                    userFollowedCount++
                                }
                                (adapter as? ForYouAdapter)?.apply {
                                    this.notifyItemChanged(currentPosition(resource.id), Any())
                                }
                            } else {
                                ToastUtil.toast(responseResul.message)
                            }
                        },
                        { throwable: Throwable? -> PxNetErrorUtils.onError(throwable) }
                    )
            }
        }

        override fun onDeleteClick(view: View, resource: Resource) {
            // The row is removed only inside the callback given to EditResourceUtils.delete, so
            // the adapter changes when that helper calls it, not at the moment of the tap.
            EditResourceUtils.delete(fragment.requireContext(), resource) {
                (adapter as? ForYouAdapter)?.apply {
                    removeItem(resource.id)
                }
            }
        }
    }

    /**
     * Opens ProfileFragment inside a headless fragment-stack activity, with arguments built from
     * the user id.
     */
    private fun openUserProfile(userId: String) {
        HeadlessFragmentStackActivity.startInstance(
            fragment.requireActivity(),
            ProfileFragment::class.java,
            ProfileFragment.makeArgs(userId)
        )
    }
}
