package com.velsavik.sdk.models.feed

import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.homefeed.ForYouFeedTypeEnum

/**
 * One entry of the "for you" feed: a photo or a photographer. The list is built from the GraphQL
 * answer with the photo as resources and the photographer as photographer; the adapter reads them
 * as photo and people. Every entry of one answer carries the same onboarding flag.
 */
data class ForYou(
    internal val id: String?,
    val forYouFeedTypeEnum: ForYouFeedTypeEnum,
    val isOnboardingItem: Boolean = false,
    val resources: Resource? = null,
    val photographer: People? = null
) : DataItem {

    var photo: Resource? = resources

    val people: People?
        get() = photographer

    val onBoardingPopUpFlag: Boolean
        get() = isOnboardingItem

    override fun getId(): String? = id
}
