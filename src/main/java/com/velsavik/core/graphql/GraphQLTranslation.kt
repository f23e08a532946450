/*
 * Converts the for-you feed GraphQL response into the app's feed models. translateForYouFeedList
 * is the entry point: it pulls photo and photographer edges out of their list fragments, turns
 * each through translateResource or translatePeople, and wraps them as ForYou items in one
 * GraphQLPagedResult. The private helpers build the nested models (uploader, cover URLs, avatar,
 * contests) and mostly replace missing GraphQL values with empty models, zero, false or empty
 * strings.
 */
package com.velsavik.core.graphql

import com.velsavik.core.graphql.fragment.GQLPhotoBasic
import com.velsavik.core.graphql.fragment.GQLPhotoUrls
import com.velsavik.core.graphql.fragment.GQLPhotographer
import com.velsavik.core.graphql.fragment.GQLUploadUser
import com.velsavik.sdk.models.feed.ForYou
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.UploaderInfo
import com.velsavik.sdk.models.url.Avatar
import com.velsavik.sdk.models.url.CoverUrl
import com.velsavik.viewer.homefeed.ForYouFeedTypeEnum

object GraphQLTranslation {

    /**
     * Photos come first in the list, then photographers, each tagged with its feed type and the
     * same onboarding flag; a missing section adds nothing.
     */
    fun translateForYouFeedList(forYouFeedContent: ForYouFeedQuery.ForYouFeedContent): GraphQLPagedResult<ForYou> {
        // A missing flag counts as false, so no item is marked for onboarding.
        val onBoardingPopUpFlag = forYouFeedContent.onBoardingPopUpFlag() ?: false
        val gqlPhotosList = forYouFeedContent.photos()?.fragments()?.gQLPhotosList()
        // A null photos section or edge list leaves resources null, which the forEach below skips.
        val resources = gqlPhotosList?.edges()?.mapNotNull { translateResource(it.fragments().gQLPhotoBasic()) }
        val gqlUserList = forYouFeedContent.photographers()?.fragments()?.gQLUserList()
        val peoples = gqlUserList?.edges()?.mapNotNull { translatePeople(it.fragments().gQLPhotographer()) }
        // The cursor is a fixed string, not read from the response.
        val endCursor = "nextCursor"
        val forYouList = mutableListOf<ForYou>()
        resources?.forEach {
            forYouList += ForYou(it.id, ForYouFeedTypeEnum.PHOTO, isOnboardingItem = onBoardingPopUpFlag, resources = it)
        }
        peoples?.forEach {
            forYouList += ForYou(it.id, ForYouFeedTypeEnum.PHOTOGRAPHER, isOnboardingItem = onBoardingPopUpFlag, photographer = it)
        }
        // The query takes no cursor and asks for no page info, so one answer is the whole feed.
        return GraphQLPagedResult(forYouList, false, endCursor)
    }

    /**
     * Missing width, height and like count become 0, missing like/share flags false, missing
     * openState "public"; uploaderId is copied from the translated uploader. Editor's-choice
     * photos get a fixed non-zero recommendTime, all others 0.
     */
    private fun translateResource(photoBasic: GQLPhotoBasic): Resource {
        val uploaderInfo = translateUploaderInfo(photoBasic.uploader().fragments().gQLUploadUser())
        return Resource(
            id = photoBasic.id(),
            title = photoBasic.title(),
            url = translateCoverUrl(photoBasic.url()?.fragments()?.gQLPhotoUrls()),
            width = photoBasic.width() ?: 0,
            height = photoBasic.height() ?: 0,
            uploaderId = uploaderInfo.id,
            uploaderInfo = uploaderInfo,
            categoryId = photoBasic.categoryId(),
            pictureLikeedCount = photoBasic.likedCount() ?: 0,
            recommendTime = if (photoBasic.isEditorsChoiced() == true) 9766895190000 else 0,
            openState = photoBasic.openState()?.name ?: "public",
            contestInfo = translateWinnerContest(photoBasic.lastPrizeContests()),
            userLikerState = photoBasic.isLikedByMe() ?: false,
            userPictureShareState = photoBasic.isSharedByMe() ?: false
        )
    }

    /**
     * Missing counts become 0 and a missing VIP flag false; id and nickName pass through as given.
     */
    private fun translatePeople(photographer: GQLPhotographer): People {
        return People().apply {
            id = photographer.id()
            nickName = photographer.nickName()
            avatar = translateAvatar(photographer.avatar())
            isBlueVip = photographer.isBlueVip() ?: false
            coverUrl = translateCoverUrl(photographer.coverUrl()?.fragments()?.gQLPhotoUrls())
            lastUploadPhotos = translateLastUploadPhotos(photographer.lastUploadPhoto())
            userUploaderCount = photographer.userAllPhotoCount() ?: 0
            isUserFollowedState = photographer.isFolloweeMe() ?: false
            isUserFolloweeState = photographer.isFollowedByMe() ?: false
            userFollowedCount = photographer.followedCount() ?: 0
        }
    }

    /**
     * A null URL yields an Avatar holding an empty string, not null.
     */
    private fun translateAvatar(avatarUrl: String?): Avatar {
        return Avatar().apply {
            avatar = avatarUrl ?: ""
        }
    }

    /**
     * A null list stays null, but null entries still yield a CoverUrl each, so [photoA, null]
     * gives two CoverUrls, the second with no sizes set.
     */
    private fun translateLastUploadPhotos(lastUploadPhoto: List<GQLPhotographer.LastUploadPhoto?>?): List<CoverUrl>? {
        return lastUploadPhoto?.map {
            translateCoverUrl(it?.fragments()?.gQLUserCoverPhotos()?.url()?.fragments()?.gQLPhotoUrls())
        }
    }

    /**
     * With a null fragment the CoverUrl keeps its default size fields.
     */
    private fun translateCoverUrl(photoBasic: GQLPhotoUrls?): CoverUrl {
        return CoverUrl().apply {
            photoBasic?.let {
                large = it.large()
                medium = it.medium()
                small = it.small()
            }
        }
    }

    /**
     * A null fragment gives a default UploaderInfo, whose id translateResource then copies into
     * uploaderId.
     */
    private fun translateUploaderInfo(gqlUploadUser: GQLUploadUser?): UploaderInfo {
        return UploaderInfo().apply {
            gqlUploadUser?.let {
                id = it.id()
                userType = it.userType() ?: 0
                nickName = it.nickName()
                isBlueVip = it.isBlueVip() ?: false
                avatar = Avatar().apply { avatar = it.avatar() ?: ""}
                userFolloweeState = it.isFollowedByMe() ?: false
            }
        }
    }

    /**
     * Each contest becomes a ContestInfo with winner set to true; a null list stays null.
     */
    private fun translateWinnerContest(lastPrizeContests: List<GQLPhotoBasic.LastPrizeContest>?): List<ContestInfo>? {
        return lastPrizeContests?.map {
            val gQLContest = it.fragments().gQLContest()
            ContestInfo(
                id = gQLContest.id(),
                winner = true,
                false,
                title = gQLContest.title()
            )
        }
    }
}
