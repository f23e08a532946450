/*
 * Builds page-view and button-click tracking records and buffers them in memory until they are
 * uploaded. Each public log method fills a string-keyed map of details and passes it to logEvent.
 * logEvent turns the maps into JSON and wraps them in a PageAndButtonRecord with a random id and
 * the current time. collectViewLog appends that record to one synchronized list. An uploader reads
 * a copy through getViewsLog and, after a successful send, removes exactly those records with
 * removeViewsLog.
 */
package com.velsavik.core.viewlogger

import android.text.TextUtils
import com.velsavik.core.graphql.type.TrackingActionType
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.viewlogger.Tracking.ButtonClick
import com.velsavik.core.viewlogger.Tracking.Page
import com.velsavik.core.viewlogger.Tracking.ResourceType
import com.velsavik.sdk.models.contestv3.ContestV3
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.google.gson.Gson
import java.util.Collections
import java.util.HashMap
import java.util.UUID

object ViewsLogger {

    /**
     * Key of the single entry in viewsLog; every add, read and removal looks the buffered list up
     * by this value.
     */
    @JvmField
    var CACHE_VIEWS_KEY = "views_logger"

    private val viewsLog = hashMapOf(
        CACHE_VIEWS_KEY to Collections.synchronizedList(arrayListOf<DataItem>())
    )


    /**
     * A null pageInfo is stored as a null JSON field rather than an empty object.
     */
    fun logPageView(page: Page, pageInfo: HashMap<String, Any>? = null) {
       logEvent(TrackingActionType.PAGE_VIEWED, page, pageInfo, null, null)
    }

    fun logTribePageView(pageInfo: HashMap<String, Any>? = null) {
        logEvent(TrackingActionType.PAGE_VIEWED, Page.TRIBE_SUBMIT, pageInfo, null, null)
    }

    fun logPhotoCardView(resourceId: String, location: Page?) {
        val pageInfo = hashMapOf<String, Any>().apply {
            // A null location is recorded as an empty string, so the key is always present in the
            // map.
            this["location"] = location?.pageName ?: ""
            this["resourceId"] = resourceId
            this["resourceType"] = ResourceType.PHOTO.typeName
        }
        logEvent(TrackingActionType.PAGE_VIEWED, Page.PHOTO_CARD, pageInfo, null, null)
    }

    /**
     * Records a TRIBE_SUBMIT click where resourceId is what was submitted and operateResourceId is
     * stored as a TRIBE-typed operated resource.
     */
    fun logTribeSubmit(resourceId: String, resourceType: ResourceType, numOfPhotos: Int = 1, operateResourceId: String,
                           operateResourceName: String? = null, existedResource: Boolean = false) {
        val buttonInfo = hashMapOf<String, Any>().apply {
            this["resourceId"] = resourceId
            this["resourceType"] = resourceType.typeName
            this["numOfPhotos"] = numOfPhotos
            this["operatedResourceId"] = operateResourceId
            this["operatedResourceType"] = ResourceType.TRIBE.typeName
            this["operatedResourceName"] = operateResourceName ?: ""
            this["existedResource"] = existedResource
        }
        logEvent(TrackingActionType.BUTTON_CLICKED, Page.TRIBE_SUBMIT, null, ButtonClick.TRIBE_SUBMIT, buttonInfo)
    }

    fun logRecommend(page: Page? = null, resource: Resource, ifHasComment: Boolean) {
        // Same mapping as covertResourceType: GALLERY becomes SET, and any type without a branch
        // falls back to PHOTO.
        val resourceType = when(Resource.ResourceType.Companion.valueOf(resource.resourceType)) {
            Resource.ResourceType.PHOTO -> ResourceType.PHOTO
            Resource.ResourceType.VIDEO -> ResourceType.VIDEO
            Resource.ResourceType.GROUP_PHOTO -> ResourceType.GROUP_PHOTO
            Resource.ResourceType.GRAPHIC -> ResourceType.GRAPHIC
            Resource.ResourceType.GALLERY -> ResourceType.SET
            else -> ResourceType.PHOTO
        }

        val buttonInfo = hashMapOf<String, Any>().apply {
            this["resourceId"] = resource.id
            this["resourceType"] = resourceType.typeName
            this["ifHasComment"] = ifHasComment
        }
        // A null page is logged as Page.OTHER, and the click is recorded under ButtonClick.SHARE
        // together with whether a comment was present.
        logEvent(TrackingActionType.BUTTON_CLICKED,
            page ?: Page.OTHER,
            null,
            ButtonClick.SHARE,
            buttonInfo)
    }

    /**
     * Maps the SDK resource type to the tracking ResourceType; for example, a GALLERY resource
     * yields SET, and SET's typeName is what ends up in the JSON.
     */
    private fun covertResourceType(resource: Resource) : ResourceType {
        val resourceType = when(Resource.ResourceType.Companion.valueOf(resource.resourceType)) {
            Resource.ResourceType.PHOTO -> ResourceType.PHOTO
            Resource.ResourceType.VIDEO -> ResourceType.VIDEO
            Resource.ResourceType.GROUP_PHOTO -> ResourceType.GROUP_PHOTO
            Resource.ResourceType.GRAPHIC -> ResourceType.GRAPHIC
            Resource.ResourceType.GALLERY -> ResourceType.SET
            else -> ResourceType.PHOTO
        }
        return resourceType
    }

    /**
     * Records a COLLECT click with the resource being added and the gallery id, typed as SET.
     */
    fun logAddToGallery(page: Page? = null, resource: Resource, galleryId: String) {
        val resourceType = covertResourceType(resource)

        val buttonInfo = hashMapOf<String, Any>().apply {
            this["resourceId"] = resource.id
            this["resourceType"] = resourceType.typeName
            this["operatedResourceId"] = galleryId
            this["operatedResourceType"] = ResourceType.SET.typeName
        }
        logEvent(TrackingActionType.BUTTON_CLICKED,
            page ?: Page.OTHER,
            null,
            ButtonClick.COLLECT,
            buttonInfo)
    }



    fun logContestPageView(pageInfo: HashMap<String, Any>? = null) {
        logEvent(TrackingActionType.PAGE_VIEWED, Page.QUEST_SUBMIT, pageInfo, null, null)
    }

    /**
     * Logs a QUEST_DETAIL view along with the page the user came from; a null contest title is
     * stored as an empty string.
     */
    fun logContestDetail(sourcePage: Page, contestV3: ContestV3) {
        val pageInfo = hashMapOf<String, Any>().apply {
            this["source"] = sourcePage.pageName
            this["resourceId"] = contestV3.id
            this["resourceType"] = ResourceType.QUEST.typeName
            this["resourceName"] = contestV3.title ?: ""
        }
        logEvent(TrackingActionType.PAGE_VIEWED, Page.QUEST_DETAIL, pageInfo, null, null)

    }



    /**
     * Works like logTribeSubmit, but the operated resource is typed QUEST and also carries
     * operateResourceSubId.
     */
    fun logContestSubmit(resourceId: String, resourceType: ResourceType, numOfPhotos: Int = 1, operateResourceId: String,
                         operateResourceSubId: String, operateResourceName: String? = null, existedResource: Boolean = false) {
        val buttonInfo = hashMapOf<String, Any>().apply {
            this["resourceId"] = resourceId
            this["resourceType"] = resourceType.typeName
            this["numOfPhotos"] = numOfPhotos
            this["operatedResourceId"] = operateResourceId
            this["operatedResourceSubId"] = operateResourceSubId
            this["operatedResourceType"] = ResourceType.QUEST.typeName
            this["operatedResourceName"] = operateResourceName ?: ""
            this["existedResource"] = existedResource
        }
        logEvent(TrackingActionType.BUTTON_CLICKED,
            Page.QUEST_SUBMIT,
            null,
            ButtonClick.QUEST_SUBMIT,
            buttonInfo)
    }


    /**
     * 关注/取消关注用户
     */
    fun logFollow(page: Page?, isFollow: Boolean, userId: String) {
        // A true isFollow records FOLLOWING and a false one records UNFOLLOWING; the user goes in
        // as a USER-typed operated resource.
        val button = if (isFollow) {
            ButtonClick.FOLLOWING
        } else {
            ButtonClick.UNFOLLOWING
        }
        val buttonInfo = hashMapOf<String, Any>().apply {
            this["operatedResourceId"] = userId
            this["operatedResourceType"] = ResourceType.USER.typeName
        }
        logEvent(TrackingActionType.BUTTON_CLICKED, page ?: Page.OTHER, null, button, buttonInfo)
    }


    /**
     * 喜欢/取消喜欢资源
     */
    fun logLike(page: Page?, isLike: Boolean, resource: Resource) {
        val button = if (isLike) {
            ButtonClick.LIKE
        } else {
            ButtonClick.UN_LIKE
        }

        val buttonInfo = hashMapOf<String, Any>().apply {
            this["resourceId"] = resource.id
            this["resourceType"] = covertResourceType(resource).typeName
        }
        logEvent(TrackingActionType.BUTTON_CLICKED, page ?: Page.OTHER, null, button, buttonInfo)
    }

    /**
     * 评论资源
     */
    fun logComment(page: Page?, resource: Resource, operateResourceId: String? = null) {

        val buttonInfo = hashMapOf<String, Any>().apply {
            this["resourceId"] = resource.id
            this["resourceType"] = covertResourceType(resource).typeName
            // TextUtils.isEmpty is true for both null and "", so the operated user fields are
            // added only for a non-empty id.
            if (!TextUtils.isEmpty(operateResourceId)) {
                this["operatedResourceId"] = operateResourceId ?: ""
                this["operatedResourceType"] = ResourceType.USER.typeName
            }
        }
        logEvent(TrackingActionType.BUTTON_CLICKED, page ?: Page.OTHER, null, ButtonClick.COMMENT, buttonInfo)
    }


    /**
     * General entry point for clicks without a dedicated helper; the caller supplies both detail
     * maps, and a null page becomes Page.OTHER.
     */
    fun logButtonClicked(page: Page?, pageInfo: HashMap<String, Any>? = null, button: ButtonClick, buttonInfo: HashMap<String, Any>? = null) {
        logEvent(TrackingActionType.BUTTON_CLICKED, page ?: Page.OTHER, pageInfo, button, buttonInfo)
    }

    /**
     * Every public log method funnels through here: it serializes the maps, builds the record and
     * hands it to collectViewLog.
     */
    private fun logEvent(action: TrackingActionType, page: Page, pageInfo: HashMap<String, Any>?, button: ButtonClick?, buttonInfo: HashMap<String, Any>?) {
        // A null map gives a null string rather than "{}"; for example, {resourceId=42,
        // ifHasComment=true} becomes a JSON object with those two fields.
        val pageInfoStr: String? = if (pageInfo != null) {
            Gson().toJson(pageInfo)
        } else {
            null
        }

        val buttonInfoStr: String? = if (buttonInfo != null) {
            Gson().toJson(buttonInfo)
        } else {
            null
        }
        // Each record gets a fresh random UUID and the time from PxDateTimeUtil.getCurrentTime;
        // page and button are stored as name strings, and a missing button stays null.
        collectViewLog(PageAndButtonRecord(id = UUID.randomUUID().toString(), action = action, createdAt = PxDateTimeUtil.getCurrentTime(),
            page = page.pageName, pageInfo = pageInfoStr, button = button?.buttonName, buttonInfo = buttonInfoStr))
    }

    /**
     * Appends to the end of the buffer, and records stay there until removeViewsLog drops them.
     */
    @Synchronized
    private fun collectViewLog(record: DataItem) {
        viewsLog[CACHE_VIEWS_KEY]?.add(record)
    }

    /**
     * Returns a copy, so the caller can iterate and upload it while new records keep being
     * appended to the live list.
     */
    @Synchronized
    fun getViewsLog(): List<DataItem>? {
        return viewsLog[CACHE_VIEWS_KEY]?.toList()
    }

    @Synchronized
    fun removeViewsLog(uploaded: List<DataItem>) {
        // Called after a successful upload. It removes only the uploaded records, so records
        // logged while the upload was in flight stay for the next one.
        viewsLog[CACHE_VIEWS_KEY]?.removeAll(uploaded)
    }
}
