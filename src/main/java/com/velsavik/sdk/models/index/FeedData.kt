/*
 * Describes one feed entry as a single object with an optional field for each content kind, an ad,
 * recent-view data and recommendation lists, plus flags for list UI state. getId lazily assigns a
 * random UUID when none is set, so every entry can present a non-empty id through DataItem.
 * getResource picks which of the ten Resource fields stands for the entry, checking them in a
 * fixed priority order.
 */
package com.velsavik.sdk.models.index

import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.contestv3.ContestV3
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import java.io.Serializable
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Because id is a constructor property, it takes part in equals, hashCode and copy, so the id that
 * getId assigns changes how the entry compares.
 */
data class FeedData(
        private var id: String? = null,
        val user: People? = null,
        val contestv3: ContestV3? = null,
        val contest: ContestV3? = null,
        var photo: Resource? = null,
        val photoComment: Resource? = null,
        var groupPhoto: Resource? = null,
        val groupPhotoComment: Resource? = null,
        var graphic: Resource? = null,
        val graphicComment: Resource? = null,
        val set: Resource? = null,
        val setComment: Resource? = null,
        val video: Resource? = null,
        val videoComment: Resource? = null,
        val guanggao: AdInfo? = null,
        val lastview: FeedLaseItem? = null,
        //相关推荐
        var recommendSimilarityPhotos: List<Resource>? = null,
        var recommendPhotos: List<Resource>? = null,
        var recommendPhotographers: List<People>? = null,
        //跳转发现页面
        var gotoDiscover: Boolean = false,
        //关注推荐是否选中
        var isInviteSelected: Boolean = false,
        var itemIsDelete: Boolean = false
) : Serializable, DataItem {


    /**
     * A null or empty id is replaced once with a random UUID and stored back, so later calls
     * return that same value.
     */
    override fun getId(): String {
        if (id == null || id?.isEmpty() == true) {
            id = UUID.randomUUID().toString()
        }
        return id!!
    }

    companion object{
        /**
         * Returns the first non-null field in order; groupPhotoComment is checked before
         * groupPhoto, so an entry holding both returns the comment.
         */
        @JvmStatic
        fun getResource(feedData: FeedData): Resource? {
            if (feedData.photo != null) {
                return feedData.photo
            }
            if (feedData.photoComment != null) {
                return feedData.photoComment
            }
            if (feedData.groupPhotoComment != null) {
                return feedData.groupPhotoComment
            }
            if (feedData.groupPhoto != null) {
                return feedData.groupPhoto
            }
            if (feedData.graphic != null) {
                return feedData.graphic
            }
            if (feedData.graphicComment != null) {
                return feedData.graphicComment
            }
            if (feedData.set != null) {
                return feedData.set
            }
            if (feedData.setComment != null) {
                return feedData.setComment
            }
            if (feedData.video != null) {
                return feedData.video
            }
            if (feedData.videoComment != null) {
                return feedData.videoComment
            }
            // Entries carrying only a user, contest, ad or recommendations reach here and yield
            // null.
            return null
        }

    }
}
