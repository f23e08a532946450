/*
 * Sets up the Sensors Analytics SDK and turns app objects into event properties for it.
 * initSensors must run first: it builds the SDK config against the URL from getServerUrl, starts
 * the SDK, registers static and dynamic super properties, settles the signed-in identity and
 * chooses which screens are auto-tracked. Every later call reaches the SDK through
 * SensorsDataAPI.sharedInstance(). Each public track method builds a key-value map, often through
 * getPropertiesMap and the label mappers, and passes it to the private track, which drops null
 * values, optionally logs the event and records it. setGPSLocation also resolves the location to
 * an address in the background and caches a ClientInfo record in SharedPrefs.
 */
package com.velsavik.sdk.utils

import android.content.Context
import android.location.Location

import com.ixnoto.viewer.contestv3.ContestV3DetailActivity
import com.ixnoto.viewer.contestv3.ContestV3InviteActivity
import com.ixnoto.viewer.contestv3.ContestV3QuitActivity
import com.ixnoto.viewer.contestv3.ContestV3SelectCategoryActivity
import com.ixnoto.viewer.contestv3.ContestV3SelectUploadTypeActivity
import com.ixnoto.viewer.download.DownloadPicPopupWindowActivity
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.RootActivity
import com.ixnoto.viewer.main.wxapi.WXEntryActivity
import com.ixnoto.viewer.main.wxapi.WXPayEntryActivity
import com.ixnoto.viewer.search.SearchActivity
import com.ixnoto.viewer.shared.galleries.CreateGalleryActivity
import com.ixnoto.viewer.shared.galleries.SetCoverActivity
import com.ixnoto.viewer.shared.sharesdk.ShareGalleryCardActivity
import com.ixnoto.viewer.shared.sharesdk.ShareImageCardActivity
import com.ixnoto.viewer.shared.sharesdk.ShareSdkActivity
import com.ixnoto.viewer.shared.users.AvatarActivity
import com.ixnoto.viewer.tribe.TribeUploadPhotoAndGroupAndGraphicActivity
import com.ixnoto.viewer.tribe.TribeUploadPhotoViewPagerActivity
import com.ixnoto.viewer.uploadphoto.addtribe.PhotoAddTribeActivity
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiType
import com.velsavik.core.rest.Credentials
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.TianDiTuAddress
import com.velsavik.sdk.models.TianDiTuRequest
import com.velsavik.sdk.models.contestv3.ContestV3Detail
import com.velsavik.sdk.models.message.Dialogue
import com.velsavik.sdk.models.pointreport.ClientInfo
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.Resource.ResourceAttribute
import com.velsavik.sdk.models.resource.Resource.ResourceType
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserRoleId
import com.velsavik.sdk.webview.WebViewActivity
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity
import com.velsavik.viewer.creatorstudio.sign.creative.CreativeSignUploadActivity
import com.velsavik.viewer.creatorstudio.sign.editor.video.EditorVideoUploadActivity
import com.velsavik.viewer.creatorstudio.sign.editor.video.VideoUploadListActivity
import com.velsavik.viewer.gallery.GalleryOrderActivity
import com.velsavik.viewer.gallery.SetActivity
import com.velsavik.viewer.homefeed.DiscoverFeedFragment
import com.velsavik.viewer.homefeed.FeedV2Fragment
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity
import com.velsavik.viewer.loginregister.LoginRegisterActivity
import com.velsavik.viewer.mark.MarkDetailActivity
import com.velsavik.viewer.message.MessageSiteActivity
import com.velsavik.viewer.message.PhotoBrowseActivity
import com.velsavik.viewer.profile.CoverActivity
import com.velsavik.viewer.shared.comments.CommentsActivity
import com.velsavik.viewer.shared.focusview.FocusViewActivity
import com.velsavik.viewer.shared.focusview.GroupPhotoCoverFocusViewActivity
import com.velsavik.viewer.shared.focusview.GroupPhotoFocusViewActivity
import com.velsavik.viewer.shared.focusview.GroupPhotoFocusViewPreviewActivity
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.topic.TopicDetailActivity
import com.velsavik.viewer.shared.topic.TopicWorksOrderActivity
import com.velsavik.viewer.shared.video.VideoPlayerActivity
import com.velsavik.viewer.tribe.TribeManageGalleryOrderActivity
import com.velsavik.viewer.tribev2.TribeV2DetailActivity
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.util.DeviceUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties

import java.util.Date

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless singleton. All of its state lives in the SDK's shared instance and in SharedPrefs.
 */
object PxSensors {
    /**
     * getServerUrl picks between the production and test endpoints. They differ only in the
     * project query parameter.
     */
    private const val SENSORS_SERVER_URL = "http://analytics.example:8106/sa?project=app"
    private const val SENSORS_TEST_SERVER_URL =
            "http://analytics.example:8106/sa?project=app_test"

    /**
     * Labels sent as content_type. getContentType maps one ResourceType to each label.
     */
    private const val CONTENT_TYPE_SINGLE_PHOTO = "单图"
    private const val CONTENT_TYPE_GROUP_PHOTO = "组图"
    private const val CONTENT_TYPE_GALLERY = "影集"
    private const val CONTENT_TYPE_GRAPHIC = "专栏"
    private const val CONTENT_TYPE_VIDEO = "视频"

    /**
     * Labels sent as content_attribute. The common label is the fallback for a null or unlisted
     * attribute.
     */
    private const val CONTENT_ATTRIBUTE_COMMON = "普通"
    private const val CONTENT_ATTRIBUTE_POPULAR = "热门"
    private const val CONTENT_ATTRIBUTE_EDITOR_CHOICE = "编辑推荐"
    private const val CONTENT_ATTRIBUTE_UPCOMING = "排名上升"

    /**
     * Labels sent as author_user_type and followed_user_type. The common label also covers a null
     * role.
     */
    private const val USER_TYPE_COMMON = "普通"
    private const val USER_TYPE_STAFF = "员工"
    private const val USER_TYPE_CONTRACT_PHOTOGRAPHER = "签约摄影师"

    /**
     * 初始化
     */
    @JvmStatic
    fun initSensors(context: Context) {
        // Auto-tracking is limited to the four event kinds or-ed into this bit mask. Screen
        // orientation and crash tracking are switched on, and the JavaScript bridge and SDK
        // logging are switched off.
        val options: SAConfigOptions = SAConfigOptions(getServerUrl()).setAutoTrackEventType(
                SensorsAnalyticsAutoTrackEventType.APP_START
                        or SensorsAnalyticsAutoTrackEventType.APP_END
                        or SensorsAnalyticsAutoTrackEventType.APP_CLICK
                        or SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN
        )
                .enableTrackScreenOrientation(true).enableJavaScriptBridge(false)
                .enableTrackAppCrash().enableLog(false)
                // Android ID collection is switched off before the SDK is started.
                .disableDeviceId()
        // This call must come before any sharedInstance() use below, because every later step
        // configures the instance it starts.
        SensorsDataAPI.startWithConfigOptions(context, options)
        // Registers platform_type as a fixed super property, so it is attached to every tracked
        // event. A JSONException here is only printed, and start-up carries on without the
        // property.
        try {
            val publicProps = JSONObject()
            publicProps.put("platform_type", "Android")
            SensorsDataAPI.sharedInstance().registerSuperProperties(publicProps)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Dynamic super properties are produced by a callback rather than stored. if_sign_in
        // therefore reflects the login state when the callback runs, not the state at start-up.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(object :
                SensorsDataDynamicSuperProperties {
            override fun getDynamicSuperProperties(): JSONObject? {
                try {
                    val properties = JSONObject()
                    // If building the object throws, the exception is printed and null is
                    // returned, so no dynamic property is added for that request.
                    properties.put("if_sign_in", User.isLoginCurrentUser())
                    return properties
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }
        })
        // Runs only for a user who is already signed in when the app starts.
        if (User.isLoginCurrentUser()) {
            // The flag is cleared before the sign-up request is sent. The block therefore runs at
            // most once per install, even when the request later fails.
            if (SharedPrefs.sharedInstance.firstInstallSensors) {
                SharedPrefs.sharedInstance.firstInstallSensors = false
                SensorsDataAPI.sharedInstance().logout()
                // logout on the line above drops any SDK login id first. The server then receives
                // the device's anonymous id together with the current user id, and the result of
                // the request is ignored.
                val observable = RestManager.getInstance().trackSignUp(RestQueryMap("anonymousId", getAnonymousId(), "userId", User.getCurrentUserId()))
                observable.subscribeOn(Schedulers.io())
                  .subscribe({}, {})
            }
        }

        // Must run after the SDK is started, like the page-view configuration that follows.
        ignoreAutoTrackActivities()
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        // Turns on fragment page-view tracking and names FeedV2Fragment and DiscoverFeedFragment
        // for automatic tracking.
        SensorsDataAPI.sharedInstance()
                .enableAutoTrackFragments(
                        mutableListOf<Class<*>>(
                                FeedV2Fragment::class.java,
                                DiscoverFeedFragment::class.java
                        )
                )

        // Records the install event.
        SensorsDataAPI.sharedInstance().trackAppInstall()

        // Login comes last, after all configuration, so the SDK identifies later events with the
        // current user id.
        if (User.isLoginCurrentUser()){
            val userId = User.getCurrentUserId()
            login(userId)
        }
    }

    /**
     * Passes the listed activities, including base classes such as BaseActivity and
     * FragmentStackActivity, to the SDK as screens whose automatic page views are not tracked.
     * Adding an activity to this list stops its automatic page-view events.
     */
    @JvmStatic
    private fun ignoreAutoTrackActivities(){
        SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(
          mutableListOf<Class<*>>(
            WXEntryActivity::class.java,
            WXPayEntryActivity::class.java,
            RootActivity::class.java,
            MainActivity::class.java,
            SearchActivity::class.java,
            SetCoverActivity::class.java,
            FragmentStackActivity::class.java,
            HeadlessFragmentStackActivity::class.java,
            ShareSdkActivity::class.java,
            ShareDialogActivity::class.java,
            AvatarActivity::class.java,
            BaseActivity::class.java,
            PhotoAddTribeActivity::class.java,
            SetActivity::class.java,
            GraphicDetailActivity::class.java,
            ContestV3DetailActivity::class.java,
            ContestV3SelectCategoryActivity::class.java,
            ContestV3SelectUploadTypeActivity::class.java,
            ContestV3QuitActivity::class.java,
            ContestV3InviteActivity::class.java,
            WebViewActivity::class.java,
            TribeUploadPhotoAndGroupAndGraphicActivity::class.java,
            TribeUploadPhotoViewPagerActivity::class.java,
            ShareImageCardActivity::class.java,
            ShareGalleryCardActivity::class.java,
            MarkDetailActivity::class.java,
            DownloadPicPopupWindowActivity::class.java,
            EditorVideoUploadActivity::class.java,
            CreativeSignUploadActivity::class.java,
            ImagePreviewActivity::class.java,
            SignLocationActivity::class.java,
            GalleryOrderActivity::class.java,
            CreateGalleryActivity::class.java,
            TribeManageGalleryOrderActivity::class.java,
            VideoUploadListActivity::class.java,
            MessageSiteActivity::class.java,
            PhotoBrowseActivity::class.java,
            TribeV2DetailActivity::class.java,
            FocusViewActivity::class.java,
            GroupPhotoFocusViewActivity::class.java,
            VideoPlayerActivity::class.java,
            LoginRegisterActivity::class.java,
            CoverActivity::class.java,
            CommentsActivity::class.java,
            GroupPhotoDetailActivity::class.java,
            GroupPhotoCoverFocusViewActivity::class.java,
            GroupPhotoFocusViewPreviewActivity::class.java,
            TopicDetailActivity::class.java,
            TopicWorksOrderActivity::class.java
          )
        )
    }


    fun getServerUrl(): String {
        // System property stub.server.url (the server stand-ins in stubs/) replaces the host when set.
        System.getProperty("stub.server.url")?.let { return "$it/sa?project=app_test" }
        // With no override, the active ApiType decides the endpoint: only PRODUCTION uses the
        // production URL, and any other type uses the test URL.
        return if (Credentials.getUseApiType() == ApiType.PRODUCTION) {
            SENSORS_SERVER_URL
        } else {
            SENSORS_TEST_SERVER_URL
        }
    }

    /**
     * setServerUrl 示例
     */
    @JvmStatic
    fun resetServerUrl() {
        // Logs the SDK out before switching the endpoint, so the new URL is used without the
        // previous login id. Callers must call login again if a signed-in user should stay
        // identified.
        SensorsDataAPI.sharedInstance().logout()
        SensorsDataAPI.sharedInstance().setServerUrl(getServerUrl())
    }

    @JvmStatic
    fun setGPSLocation(location: Location) {
        // The SDK receives the coordinates at once. The address lookup below is asynchronous and
        // does not delay this.
        SensorsDataAPI.sharedInstance().setGPSLocation(location.latitude, location.longitude)
        // The request takes longitude first and latitude second, both as strings, followed by a
        // fixed "1".
        var tianDiTuRequest =
                TianDiTuRequest(location.longitude.toString(), location.latitude.toString(), "1")
        val maybe = RestManager.getInstance().getTianDiTuAddress(tianDiTuRequest)
        // The request runs on the IO scheduler and the result is handled on the main thread.
        // Errors go to ActionThrowable, and nothing is stored on failure.
        maybe.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ address: TianDiTuAddress? ->
                var data: TianDiTuAddress? = address
                data?.let {
                    // Only status "0" is stored. A null response or any other status leaves the
                    // previously cached clientInfo unchanged.
                    if ("0" == it.status) {
                        var nation = it.result.addressComponent.nation
                        // Every occurrence of 市 is removed from province and city, so "A市" becomes
                        // "A". A null province or city becomes an empty string, while nation is
                        // passed on as returned.
                        var province = it.result.addressComponent.province?.replace("市", "")
                                ?: ""
                        var city = it.result.addressComponent.city?.replace("市", "") ?: ""

                        // The cached record combines the SDK anonymous id, the device
                        // manufacturer, the resolved address and the raw coordinates.
                        var clientInfo = ClientInfo(
                                SensorsDataAPI.sharedInstance().getAnonymousId(),
                                DeviceUtils.getManufacturer(),
                                nation,
                                province,
                                city,
                                location.latitude,
                                location.longitude
                        )

                        // The record is stored as a Gson JSON string, so readers of clientInfo
                        // must parse it back.
                        SharedPrefs.sharedInstance.clientInfo = Gson().toJson(clientInfo)
                    }
                }
            }, ActionThrowable())
    }

    /**
     * Reads the SDK's current anonymous id. initSensors uses it when it reports sign-up on first
     * install.
     */
    fun getAnonymousId(): String {
        return SensorsDataAPI.sharedInstance().anonymousId
    }

    /**
     * Links later events to the given user id in the SDK. initSensors calls it when a user is
     * already signed in at start-up.
     */
    @JvmStatic
    fun login(useId : String){
        SensorsDataAPI.sharedInstance().login(useId)
    }

    /**
     * Sends every event in this object. Entries with null values are left out, so optional
     * properties such as a missing quest_name are simply absent from the event.
     */
    @JvmStatic
    private fun track(eventName: String, map: Map<String, Any?>) {
        try {
            // The on-screen flag is read on every call, so switching it in SharedPrefs affects the
            // next event immediately.
            var showSensorsOnScreen = SharedPrefs.sharedInstance.showSensorsOnScreen
            var jsonObject = JSONObject()
            for (entry in map.entries) {
                // For example, {content_id="1", content_type=null} becomes {"content_id":"1"}.
                if (null != entry.value) {
                    jsonObject.put(entry.key, entry.value)
                }
            }
            val sb = StringBuilder()
            // When the flag is set, the event name and the final JSON are logged before sending.
            // The event is recorded whether or not the flag is set.
            if (showSensorsOnScreen) {
                sb.append("eventName: ")
                        .append(eventName)
                        .append(" ")
                        .append("\n")
                        .append(jsonObject)
                LogUtil.r("--content-- $sb")
            }
            // A JSONException raised while building the object is printed, and the whole event is
            // skipped.
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Five resource types map to labels. Any other value, including null, yields null, so
     * content_type is dropped from the event.
     */
    @JvmStatic
    private fun getContentType(resourceType: ResourceType?): String? {
        return when (resourceType) {
            ResourceType.PHOTO -> CONTENT_TYPE_SINGLE_PHOTO
            ResourceType.GROUP_PHOTO -> CONTENT_TYPE_GROUP_PHOTO
            ResourceType.GRAPHIC -> CONTENT_TYPE_GRAPHIC
            ResourceType.VIDEO -> CONTENT_TYPE_VIDEO
            ResourceType.GALLERY -> CONTENT_TYPE_GALLERY
            else -> null
        }
    }

    /**
     * Three attributes map to their own labels. null or any other attribute falls back to the
     * common label, so this never returns null.
     */
    @JvmStatic
    private fun getContentAttribute(
            resourceAttribute: (ResourceAttribute?)
    ): String {
        return when (resourceAttribute) {
            ResourceAttribute.Popular -> CONTENT_ATTRIBUTE_POPULAR
            ResourceAttribute.EditorChoice -> CONTENT_ATTRIBUTE_EDITOR_CHOICE
            ResourceAttribute.UpComing -> CONTENT_ATTRIBUTE_UPCOMING
            else -> CONTENT_ATTRIBUTE_COMMON
        }
    }

    /**
     * Staff is checked before contract photographer, so a role that has both flags is reported as
     * staff. A null role gives the common label.
     */
    @JvmStatic
    private fun getUserType(userRoleId: UserRoleId?): String {
        var userType = USER_TYPE_COMMON

        if (null != userRoleId) {
            userType = when {
                userRoleId.isStaff -> USER_TYPE_STAFF
                userRoleId.isContractPhotographer -> USER_TYPE_CONTRACT_PHOTOGRAPHER
                else -> USER_TYPE_COMMON
            }
        }
        return userType
    }

    /**
     * Builds the shared property set for the content interaction events. Callers receive a mutable
     * map and add or remove keys before tracking.
     */
    @JvmStatic
    private fun getPropertiesMap(resource: Resource): MutableMap<String, Any?> {
        val contentId = resource.id
        // The stored resourceType is converted through ResourceType.valueOf. The result feeds both
        // the content_type label and the gallery and graphic branches below.
        val resourceType = ResourceType.valueOf(resource.resourceType)
        val contentType = getContentType(resourceType)
        // graphic resources carry their category as-is; others are mapped to a display name
        val contentCategory: String? = if (ResourceType.GRAPHIC == resourceType) {
            resource.categoryId
        } else {
            PxPhotoCategoryUtils.getCategoryName(resource.categoryId)
        }
        val contentAttribute = getContentAttribute(resource.resourceAttribute)
        val authorUserId = resource.userId
        val ifAuthorJoinTribe = resource.isTribeUser
        val map = mutableMapOf<String, Any?>()
        map["content_id"] = contentId
        map["content_type"] = contentType
        // Gallery events omit category and attribute. For a GALLERY resource the map holds only
        // content_id, content_type, if_author_tribe and author_user_id.
        if (ResourceType.GALLERY != resourceType) {
            map["content_category"] = contentCategory
            map["content_attribute"] = contentAttribute
        }
        map["if_author_tribe"] = ifAuthorJoinTribe
        map["author_user_id"] = authorUserId
        return map
    }

    /**
     * Records contentLike with the unmodified map from getPropertiesMap.
     */
    @JvmStatic
    fun trackLikeClick(resource: Resource) {
        val map = getPropertiesMap(resource)
        track("contentLike", map)
    }

    /**
     * The added gallery_id names the target gallery.
     */
    @JvmStatic
    fun trackAddToGalleryClick(resource: Resource, galleryId: String) {
        val map = getPropertiesMap(resource)
        map["gallery_id"] = galleryId
        // The collect event deliberately carries no if_author_tribe property.
        map.remove("if_author_tribe")
        track("collectContent", map)
    }

    @JvmStatic
    fun trackAddCommentClick(resource: Resource) {
        val map = getPropertiesMap(resource)
        track("contentComment", map)
    }

    /**
     * Adds whether the transfer included a comment to the shared content properties.
     */
    @JvmStatic
    fun trackAddTransferClick(resource: Resource, hasComment: Boolean) {
        val map = getPropertiesMap(resource)
        map["if_has_comment"] = hasComment
        track("contentTransfer", map)
    }

    /**
     * Builds its map directly instead of using getPropertiesMap. It adds upload time, author type
     * and duration fields, and it has no content_type or if_author_tribe.
     */
    @JvmStatic
    fun trackVideoPlayClick(
            resource: Resource,
            userRoleId: UserRoleId?,
            ifVideoComplete: Boolean,
            videoCurrentPlayDuration: Long
    ) {
        val contentId = resource.id
        // createdTime is turned into a Date, so the upload time is sent as a date value, not a raw
        // number.
        val contentUploadedTime = Date(resource.createdTime)
        // Unlike getPropertiesMap, category always goes through PxPhotoCategoryUtils here,
        // whatever the resource type.
        val contentCategory = PxPhotoCategoryUtils.getCategoryName(resource.categoryId)
        val contentAttribute = getContentAttribute(resource.resourceAttribute)
        val authorUserId = resource.userId
        val authorUserType = getUserType(userRoleId)
        val totalDuration = resource.totalDuration
        val map: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
        map["content_id"] = contentId
        map["content_uploaded_time"] = contentUploadedTime
        map["content_category"] = contentCategory
        map["content_attribute"] = contentAttribute
        map["author_user_id"] = authorUserId
        map["author_user_type"] = authorUserType
        map["if_video_complete"] = ifVideoComplete
        // A completed play reports the full duration, and an interrupted play reports the playback
        // position. For example, with a total of 120 and a position of 90, complete gives 120 and
        // incomplete gives 90.
        map["video_play_duration"] = if (ifVideoComplete) {
            totalDuration
        } else {
            videoCurrentPlayDuration
        }
        map["video_total_duration"] = totalDuration
        track("videoPlay", map)
    }

    /**
     * The same method records both directions, and ifFollow picks the event name. operate_time is
     * the device clock at call time.
     */
    @JvmStatic
    fun trackFollowOrUnfollowClick(userId: String?, authorType: UserRoleId?, ifFollow: Boolean) {
        val map = mutableMapOf<String, Any?>()
        map["followed_user_id"] = userId
        map["followed_user_type"] = getUserType(authorType)
        map["operate_time"] = Date(System.currentTimeMillis())
        // The two event names differ in capitalisation, and both are sent exactly as written.
        track(if (ifFollow) "followingSuccess" else "UnfollowSuccess", map)
    }

    /**
     * A null contest name is sent as an empty string, so quest_name is always present in
     * questView.
     */
    @JvmStatic
    fun trackContestView(contestId: String, contestName: String?, source: String) {
        val map = mutableMapOf<String, Any?>()
        map["quest_id"] = contestId
        map["quest_name"] = contestName ?: ""
        map["quest_from"] = source
        track("questView", map)
    }

    /**
     * resourceType arrives as an Int and is converted with ResourceType.valueOf. An unmapped type
     * leaves content_type null, and track then drops it. A null contestName drops quest_name the
     * same way.
     */
    @JvmStatic
    fun trackContestTagClick(
            contestId: String,
            contestName: String?,
            resourceType: Int,
            resourceId: String,
            pageName: String,
            ifTribeQuest: Boolean = false
    ) {
        val map = mutableMapOf<String, Any?>()
        map["quest_id"] = contestId
        map["quest_name"] = contestName
        map["content_type"] = getContentType(ResourceType.valueOf(resourceType))
        map["content_id"] = resourceId
        map["click_pageaddress"] = pageName
        map["if_tribe_quest"] = ifTribeQuest
        track("questtagClick", map)
    }

    /**
     * Unlike the tag click, this method needs a non-null contest name. if_tribe_quest defaults to
     * false for callers that do not pass it.
     */
    @JvmStatic
    fun trackContestCardViewClick(
            contestId: String,
            contestName: String,
            pageName: String,
            ifTribeQuest: Boolean = false
    ) {
        val map = mutableMapOf<String, Any?>()
        map["quest_id"] = contestId
        map["quest_name"] = contestName
        map["page_source"] = pageName
        map["if_tribe_quest"] = ifTribeQuest
        track("questcardClick", map)
    }

    /**
     * feedbanner_type is always sent, and a null banner name is dropped by track.
     */
    @JvmStatic
    fun tracFeedBannerClick(
            feedBannerType: String,
            contentId: String?,
            contestId: String?,
            taskId: String?,
            bannerName: String?
    ) {
        val map = mutableMapOf<String, Any?>()
        map["feedbanner_type"] = feedBannerType
        map["feedbanner_name"] = bannerName
        // Each id is added only when present, so a banner event carries only the ids that apply to
        // its target.
        if (null != contentId) {
            map["content_id"] = contentId
        }
        if (null != contestId) {
            map["quest_id"] = contestId
        }
        if (null != taskId) {
            map["task_id"] = taskId
        }
        track("appfeedbannerClick", map)
    }

    /**
     * send_user_Id and message_createdtime are always set. A null message leaves only these two
     * properties.
     */
    @JvmStatic
    fun trackMessageSiteClick(dialogue: Dialogue, click: Boolean, clickText: String?) {
        val map = mutableMapOf<String, Any?>()
        map["send_user_Id"] = dialogue.sendId
        map["message_createdtime"] = Date(dialogue.createdTime)

        val message = dialogue.message
        if (null != message) {
            val msgType = message.msgType
            // The msgType prefix decides the branch. "common" is checked first, then "image", and
            // every other value, including null, is treated as a card.
            if (null != msgType && msgType.startsWith("common")) {
                map["message_type"] = "文字消息"
                map["link_url"] = clickText
                map["message_content"] = message.sortMsg
                map["link_type"] = message.bodyLinkType
            } else if (null != msgType && msgType.startsWith("image")) {
                map["message_type"] = "图片消息"
                val messageImageInfo = message.imageInfo
                if (null != messageImageInfo) {
                    val messageImageInfoUrl = messageImageInfo.url
                    if (null != messageImageInfoUrl) {
                        val baseUrl = messageImageInfoUrl.baseUrl
                        if (null != baseUrl) {
                            map["link_url"] = baseUrl
                        }
                    }
                }
                map["link_type"] = message.bodyLinkType
            } else {
                map["message_type"] = "卡片消息"
                // A card whose msgType starts with "b" gets the large-card label. Others,
                // including a null msgType, get the medium-card label.
                if (null != msgType && msgType.startsWith("b")) {
                    map["card_type"] = "大卡片"
                } else {
                    map["card_type"] = "中等卡片"
                }

                // On a click, a non-empty imgLink wins over the body link, and its own link type
                // is sent with it. Without a click, or when imgLink is null or empty, the body
                // link and body link type are used.
                if (click) {
                    val angleBracketLink = message.imgLink
                    if (null == angleBracketLink || 0 == angleBracketLink.length) {
                        map["link_url"] = message.bodyLink
                        map["link_type"] = message.bodyLinkType
                    } else {
                        map["link_url"] = message.imgLink
                        map["link_type"] = message.imgLinkType
                    }
                } else {
                    map["link_url"] = message.bodyLink
                    map["link_type"] = message.bodyLinkType
                }
                map["message_title"] = message.bodyTitle
                map["message_content"] = message.bodyContent
            }
        }
        track("messagelinkClick", map)
    }

    /**
     * Both properties come from LombokForKotlinUtils getters on the ContestV3Detail, and a null
     * result is dropped by track.
     */
    @JvmStatic
    fun trackAdvertQuestButtonClick(contestDetail: ContestV3Detail) {
        val map = mutableMapOf<String, Any?>()
        map["quest_id"] = LombokForKotlinUtils.getContestV3DetailId(contestDetail)
        map["quest_name"] = LombokForKotlinUtils.getContestV3DetailTitle(contestDetail)
        track("AdvertQuestButtonClick", map)
    }

    /**
     * Builds the same two quest properties as the advert button event, under the QuestShare event
     * name.
     */
    @JvmStatic
    fun trackQuestShare(contestDetail: ContestV3Detail) {
        val map = mutableMapOf<String, Any?>()
        map["quest_id"] = LombokForKotlinUtils.getContestV3DetailId(contestDetail)
        map["quest_name"] = LombokForKotlinUtils.getContestV3DetailTitle(contestDetail)
        track("QuestShare", map)
    }
}
