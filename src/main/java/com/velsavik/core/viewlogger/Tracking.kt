/*
 * Collects fixed names for tracking: each enum pairs its constants with a string value held in a
 * property, and the companion object holds key strings for info entries. Nothing here keeps state,
 * and the strings, not the constant names, are the values the enums expose.
 */
package com.velsavik.core.viewlogger

class Tracking {

    /**
     * Some strings here repeat in PageLocation and SourcePage, for example forYou and
     * editorChoice, but each enum is a separate type.
     */
    enum class Page(val pageName: String) {
        REGISTER("register"),
        FOR_YOU("forYou"),
        EDITOR_CHOICE("editorChoice"),
        BANNER("banner"),
        PHOTO_DETAIL("photoDetail"),
        PHOTO_CARD("photoCard"),
        FOLLOW_FEED_VIEW("followFeedView"),
        EDITOR_CHOICE_VIEW("editorChoiceView"),
        FOR_YOU_VIEW("forYouView"),
        TRIBE_SUBMIT("tribeSubmit"),
        PHOTO_UPLOAD("photoUpload"),
        QUEST_SUBMIT("questSubmit"),
        QUEST_LIST("questList"),
        QUEST_DETAIL("questDetail"),
        USER_PROFILE("userProfile"),
        OTHER("other")
    }

    /**
     * Only two locations, both sharing their strings with Page.
     */
    enum class PageLocation(val locationName: String) {
        FOR_YOU("forYou"),
        EDITOR_CHOICE("editorChoice")
    }

    enum class SourcePage(val pageName: String) {
        FOR_YOU("forYou"),
        EDITOR_CHOICE("editorChoice"),
        OTHER("other")
    }

    /**
     * String casing varies by constant: UN_LIKE maps to unlike while UNFOLLOWING maps to
     * unFollowing.
     */
    enum class ButtonClick(val buttonName: String) {
        LIKE("like"),
        UN_LIKE("unlike"),
        BANNER_CLICK("bannerClick"),
        REGISTER_SUCCESS("registerSuccess"),
        COLLECT("collect"),
        TRIBE_SUBMIT("tribeSubmit"),
        QUEST_SUBMIT("questSubmit"),
        PHOTO_UPLOAD("photoUpload"),
        SHARE("share"),
        FOLLOWING("following"),
        UNFOLLOWING("unFollowing"),
        COMMENT("comment")
    }

    enum class ResourceType(val typeName: String) {
        PHOTO("photo"),
        GROUP_PHOTO("groupPhoto"),
        GRAPHIC("graphic"),
        VIDEO("video"),
        SET("set"),
        TRIBE("tribe"),
        QUEST("quest"),
        USER("user")
    }

    /**
     * Each banner type carries two strings: a Chinese display name in typeName and a separate
     * ASCII identifier in typeId.
     */
    enum class BannerType(val typeName: String, val typeId: String) {
        AD("推广", "tuiguang"),
        GALLERY("影集", "yingji"),
        CONTEST("大赛", "huodong"),
        GRAPHIC("专栏", "tuwen"),
        TASK("任务", "renwu")
    }

    /**
     * Nine of these keys match property names in ButtonInfo or PageInfo, such as resourceId,
     * categoryId, bannerId and location.
     */
    companion object {
        const val INFO_KEY_SOURCE = "source"

        const val INFO_KEY_RESOURCE_NAME = "resourceName"

        const val INFO_KEY_RESOURCE_TYPE = "resourceType"

        const val INFO_KEY_OPERATED_RESOURCE_TYPE = "operatedResourceType"

        const val INFO_KEY_OPERATED_RESOURCE_NAME = "operatedResourceName"

        const val INFO_KEY_CONFIG_TYPE = "configType"

        const val INFO_KEY_RESOURCE_ID = "resourceId"

        const val INFO_KEY_OPERATED_RESOURCE_ID = "operatedResourceId"

        const val INFO_KEY_CATEGORY_ID = "categoryId"

        const val INFO_KEY_BANNER_ID = "bannerId"

        const val INFO_KEY_EXISTED_RESOURCE = "existedResource"

        const val INFO_KEY_OPERATED_RESOURCE_SUB_ID = "operatedResourceSubId"

        const val INFO_KEY_LOCATION = "location"

        /**
         * The last three keys have no matching field in ButtonInfo or PageInfo.
         */
        const val INFO_KEY_NUM_OF_PHOTOS = "numOfPhotos"

        const val INFO_KEY_IF_HAS_COMMENT = "ifHasComment"

        const val INFO_KEY_VIEW_DURATION = "viewDuration"
    }
}
