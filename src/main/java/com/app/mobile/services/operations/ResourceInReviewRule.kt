package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R

/**
 * What a user may still do with a resource that is in review: interactions that would spread or
 * change it are shown dimmed and refused with a toast; the rest (unlike, delete, report, follow,
 * block, gallery curation) stay available.
 */
object ResourceInReviewRule {

    /**
     * The server's error for an action on a resource in review, as code or message.
     */
    const val RESOURCE_UNDER_REVIEW = "RESOURCE_UNDER_REVIEW"

    private const val GALLERY_RESOURCE_LIST_API = "getGalleryResourceList"

    enum class Entry(val dimmedInReview: Boolean) {
        FOOTER_LIKE(true),
        FOOTER_UNLIKE(false),
        FOOTER_COMMENT_INPUT(true),
        FOOTER_COLLECT(true),
        FOOTER_REPOST(true),
        FOOTER_VIDEO_SHARE(true),
        COMMENT_REPLY(true),
        COMMENT_LIKE(true),
        COMMENT_MORE(false),
        SLIDE_SHOW(false),
    }

    enum class AiCritiqueEntryState { HIDDEN, DIMMED, AVAILABLE }

    /**
     * More-sheet rows that are dimmed while the resource is in review.
     */
    internal val dimmedOperations = setOf(
        "like", "comment", "showCommentView", "share", "shareToFriends", "repost", "collect",
        "download", "dislike", "edit", "ambassadorPick", "submitToLicensing", "aiCritique",
    )

    fun isDimmed(entry: Entry, inReview: Boolean): Boolean = inReview && entry.dimmedInReview

    fun isInReviewError(code: String, message: String): Boolean =
        code == RESOURCE_UNDER_REVIEW || message == RESOURCE_UNDER_REVIEW

    /**
     * A detail opened from a gallery (marked so, or listed by the gallery's resource list).
     */
    fun isGalleryScene(api: String?, galleryMarker: Boolean): Boolean =
        galleryMarker || api == GALLERY_RESOURCE_LIST_API

    /**
     * The AI critique row is only for the owner of a photo that may be critiqued (not NSFW, not
     * made private by an admin, not AI generated); in review it shows dimmed.
     */
    fun aiCritiqueEntryStateForPhotoDetailMenu(
        backendInReview: Boolean,
        treatedAsInReview: Boolean,
        isOwner: Boolean,
        nsfw: Boolean,
        privateSetByAdmin: Boolean,
        isAigc: Boolean,
    ): AiCritiqueEntryState = when {
        !isOwner || nsfw || privateSetByAdmin || isAigc -> AiCritiqueEntryState.HIDDEN
        backendInReview || treatedAsInReview -> AiCritiqueEntryState.DIMMED
        else -> AiCritiqueEntryState.AVAILABLE
    }
}

fun showResourceInReviewToast() {
    App.instance.showErrorToast(App.instance.getLanguageString(R.string.photodetail_inreview_toast_actionnotallowed))
}

/**
 * True, after telling the user, when the entry is refused because the resource is in review.
 */
fun blocksInReview(entry: ResourceInReviewRule.Entry, inReview: Boolean): Boolean {
    if (!ResourceInReviewRule.isDimmed(entry, inReview)) return false
    showResourceInReviewToast()
    return true
}

/**
 * The detail page marks the operation context of a resource in review with "isInReview".
 */
fun detailMoreTreatedAsInReview(context: Map<String, Any?>?): Boolean =
    context?.get("isInReview") as? Boolean ?: false

fun List<ResourceOperation>.dimmedForInReview(inReview: Boolean): List<ResourceOperation> =
    if (!inReview) this
    else map { if (it.opName in ResourceInReviewRule.dimmedOperations) it.copy(dimmed = true) else it }

/**
 * True, after telling the user, when the selected row is a dimmed one.
 */
fun List<ResourceOperation>.blocksDimmedSelection(opName: String): Boolean {
    if (firstOrNull { it.opName == opName }?.dimmed != true) return false
    showResourceInReviewToast()
    return true
}
