/*
 * Resource is a mutable data class holding one feed item's fields, with computed properties that
 * derive flags and categories from those fields, and a hand-written Parcelable implementation.
 * writeToParcel emits every constructor property in a fixed sequence, and Creator.createFromParcel
 * reads them back in that same sequence, so the two must change together. Nullable nested objects
 * and lists are preceded by a 1/0 presence marker, and lists also by their size. The companion's
 * valueOf builds a partial Resource from a ResourceDetail, and getOpenSaleState looks up an
 * OpenSaleState by code.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.config.Constants
import com.velsavik.sdk.models.comment.Comment
import com.velsavik.sdk.models.index.FeedExifInfo
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.upload.ExtendedField
import com.velsavik.sdk.models.url.CoverUrl
import com.velsavik.sdk.utils.PatternUtil
import com.velsavik.viewer.homefeed.view.GalleryPhotosView
import java.io.Serializable

/**
 * Constructor defaults are 0, false or null, except configLabel, which starts as an empty string,
 * and openSaleState, which starts at -1; id is private, so callers read it through getId. The
 * data-class equals, hashCode and copy cover only these constructor properties, so topicLinkList,
 * declared in the body, takes no part in them.
 */
data class Resource(
    private var id: String? = null,
    var isChecked: Boolean = false,
    var optTime: Long = 0L,
    var uploaderId: String? = null,
    var licenceId: String? = null,
    var ratingMax: Double = 0.0,
    var uploaderInfo: UploaderInfo? = null,
    var operation: String? = null,
    var resourceId: String? = null,
    var title: String? = null,
    var description: String? = null,
    var height: Int = 0,
    var isPush: Int = 0,
    var createdDate: Long = 0L,
    var uploaderName: String? = null,
    var tags: String? = null,
    var createdTime: Long = 0L,
    var uploadedDate: Long = 0L,
    var categoryId: String? = null,
    var width: Int = 0,
    var userLikerState: Boolean = false,
    var origin: String? = null,
    var url: CoverUrl? = null,
    var operator: Operator? = null,
    var operatorId: String? = null,
    var resourceType: Int = 0,
    var pictureFavedCount: Int = 0,
    var contestTags: String? = null,
    var userFaverState: Boolean = false,
    var rating: Double = 0.0,
    var pictureLikeedCount: Int = 0,
    var picturePvCount: Int = 0,
    var commentCount: Int = 0,
    var openState: String? = null,
    var refer: String? = null,
    var photoCount: Int = 0,
    var state: Int = 0,
    var prizeName: String? = null,
    var tag: List<String>? = null,
    var photos: List<SinglePhoto>? = null,
    var userPictureShareedCount: Int = 0,
    var sourceType: String? = null,
    var userPictureShareState: Boolean = false,
    var tribeId: String? = null,
    var setSetCount: Int = 0,
    var comments: List<Comment>? = null,
    var isInvite: Int = 0,
    var GCJ02Lng: Double = 0.0,
    var GCJ02Lat: Double = 0.0,
    var flowType: String? = null,
    var commentShareId: String? = null,
    var commentShareMsg: String? = null,
    var feedDisplayLocation: String? = null,
    var exifInfo: FeedExifInfo? = null,
    var extendedField: ExtendedField? = null,
    var transpondWithComment: Boolean = false,
    var downLoadUrl: String? = null,
    var contentLength: Long = 0L,
    var isWonderful: Int = 0,
    var updateDate: Long = 0L,
    var isFollowed: Boolean = false,
    var videoInfo: VideoInfo? = null,
    var reviewState: Int = 0,
    var isDraft: Int = 0,
    var topicRecommendState: Int = 0,
    var isMarker: String? = null,
    var atLinkTagList: List<String>? = null,
    var followShareCount: Int = 0,
    var recommendTime: Long = 0L,
    var hotUpDate: Long = 0L,
    var riseUpDate: Long = 0L,
    var configLabel: String? = "",
    var cerImageDownloadUrl: String? = null,
    var showPhotos: List<SinglePhoto?>? = null,
    var style: GalleryPhotosView.STYLE? = null,
    var forwardIsUnFold: Boolean = false,
    var contestInfo: List<ContestInfo>? = null,
    var contestIsUnFold: Boolean = false,
    var editorChoiceIsUnFold: Boolean = false,
    var privacy: Int = 0,
    val rankNumber: Int = 0,
    val score: Float = 0.0f,
    var vcgId: String? = null,
    // 售卖状态
    var openSaleState: Int = -1,
    // 关闭图标售卖原因
    var openSaleReasonCodes: List<OpenSaleReasonCode>? = null,

    // 是否展示私有标签
    var isShowPrivate: Boolean = false,
    /**aigc辅助：1-ai辅助生成类，0-否**/
    var aigc: Boolean = false,
    /** 用户自己是否选中了aigc**/
    var aigcUserChoice: Boolean = false
) : DataItem, Parcelable, Serializable {

    // Maps a null id to an empty string, because the DataItem override returns a non-null String.
    override fun getId(): String {
        return id ?: ""
    }

    // Takes only a non-null String, so id can be null only when it comes from the constructor or a
    // parcel.
    fun setId(id: String) {
        this.id = id
    }

    // Computed lazily and cached in the backing field on the first read where description is
    // non-empty, with one LinkItem for each string PatternUtil extracts. While description is null
    // or empty it stays null and is re-checked on every read. Once filled, later edits to
    // description do not refresh it. It is not a constructor property, so it is not parceled and
    // is rebuilt from description after unparceling.
    var topicLinkList: List<LinkItem>? = null
        get() {
            if (field == null && !description.isNullOrEmpty()) {
                field = PatternUtil.getListTopicLink(description)
                    .map { LinkItem(it) }
            }
            return field
        }

    // Comes from uploaderInfo, not from the separate uploaderId field, and is null whenever
    // uploaderInfo is absent.
    val userId: String?
        get() = uploaderInfo?.id

    // False when uploaderInfo is null, because the safe call yields null and null never equals 1.
    val isTribeUser: Boolean
        get() = uploaderInfo?.userType == 1

    // Gallery resources use the privacy code, other types use the open state
    val isPrivatePhoto: Boolean
        get() = if (ResourceType.valueOf(resourceType) == ResourceType.GALLERY) privacy == Constants.GALLERY_PRIVATE else openState == "private"

    // Only a state of exactly 1 counts as auditing; every other value, including the default 0,
    // gives false.
    val isAuditing: Boolean
        get() = state == 1

    // The safe call makes a missing videoInfo compare null against the constant instead of
    // throwing.
    val isVideoAuditing: Boolean
        get() = videoInfo?.auditState == Constants.VIDEO_AUDIT_STATE_NOT

    // Same null-safe pattern as isVideoAuditing, applied to the transcoding state.
    val isVideoTranscoding: Boolean
        get() = videoInfo?.transcodedState == Constants.VIDEO_TRANSCODE_STATE_NOT

    // Filters to winners in their original order, then keeps at most the first three. For example,
    // entries [A loser, B winner, C winner, D winner, E winner] give [B, C, D]. It is empty when
    // contestInfo is null or has no winners.
    val topThreeContestInfo: List<ContestInfo>
        get() = contestInfo?.filter { it.winner }?.take(3) ?: emptyList()

    // Compares against a fixed threshold, unlike resourceAttribute, which treats any positive
    // recommendTime as EditorChoice. So recommendTime = 5 yields ResourceAttribute.EditorChoice
    // while this flag stays false.
    val isEditorChoice: Boolean
        get() = recommendTime > 976689519000L

    val isUserShare: Boolean
        get() = sourceType == "userShare"

    // The when branches set the priority: hotUpDate wins over recommendTime, which wins over
    // riseUpDate. For example, hotUpDate = 10 and recommendTime = 20 gives Popular. The result is
    // null only when all three are 0 or negative.
    val resourceAttribute: ResourceAttribute?
        get() = when {
            hotUpDate > 0L -> ResourceAttribute.Popular
            recommendTime > 0L -> ResourceAttribute.EditorChoice
            riseUpDate > 0L -> ResourceAttribute.UpComing
            else -> null
        }

    // Video length in seconds
    val totalDuration: Long
        get() = videoInfo?.let { it.getTimeLong() / 1000 } ?: 0L

    enum class ResourceAttribute {
        Popular, EditorChoice, UpComing
    }

    // The declaration order of these constants does not match the integer codes in valueOf(Int?),
    // so ordinal must not be used to convert to or from resourceType.
    enum class ResourceType {
        PHOTO,
        GROUP_PHOTO,
        GRAPHIC,
        VIDEO,
        GALLERY;

        companion object {

            /**
             * Overloads the generated valueOf(String) with a lookup by integer code. Both 1 and 10
             * become GALLERY, so the original code cannot be recovered from the enum. Null input
             * and any unlisted code, such as 5, return null, which sends isPrivatePhoto to its
             * openState branch.
             */
            @JvmStatic
            fun valueOf(type: Int?): ResourceType? =
                when (type) {
                    0 -> PHOTO
                    2 -> GROUP_PHOTO
                    3 -> GRAPHIC
                    4 -> VIDEO
                    1, 10 -> GALLERY
                    else -> null
                }
        }
    }

    companion object {

        const val INVALID_RESOURCE_ID = "-1"

        /**
         * Copies only twelve fields: id, uploaderId, uploaderInfo, title, categoryId, url,
         * resourceType, setSetCount, recommendTime, hotUpDate, riseUpDate and privacy. Everything
         * else keeps its constructor default, so counts are 0 and description is null. Inside run,
         * unqualified names resolve to resourceDetail's members. The copied dates and privacy keep
         * resourceAttribute, isEditorChoice and isPrivatePhoto working on the result.
         */
        @JvmStatic
        fun valueOf(resourceDetail: ResourceDetail): Resource =
            resourceDetail.run {
                Resource(
                    id = id,
                    uploaderId = uploaderId,
                    uploaderInfo = uploaderInfo,
                    title = title,
                    categoryId = categoryId,
                    url = url,
                    resourceType = resourceType,
                    setSetCount = setSetCount,
                    recommendTime = recommendTime,
                    hotUpDate = hotUpDate,
                    riseUpDate = riseUpDate,
                    privacy = privacy
                )
            }

        /**
         * Scans OpenSaleState.values() in declaration order and returns the first entry whose code
         * matches. It returns null when no entry has that code.
         */
        @JvmStatic
        fun getOpenSaleState(code: Int): OpenSaleState? {
            for (status in OpenSaleState.values()) {
                if (status.code == code) return status
            }
            return null
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = Creator()
    }

    // Must consume the parcel in exactly the order writeToParcel produced it; one extra or missing
    // read shifts every later field.
    class Creator : Parcelable.Creator<Resource> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Resource {
            // Kotlin evaluates named arguments in the order they are written at the call site, so
            // the order of this argument list is the read order. Reordering the arguments corrupts
            // deserialization even though the names still match.
            return Resource(
                id = parcel.readString(),
                isChecked = parcel.readInt() != 0,
                optTime = parcel.readLong(),
                uploaderId = parcel.readString(),
                licenceId = parcel.readString(),
                ratingMax = parcel.readDouble(),
                uploaderInfo = if (parcel.readInt() == 0) null else UploaderInfo.CREATOR.createFromParcel(parcel),
                operation = parcel.readString(),
                resourceId = parcel.readString(),
                title = parcel.readString(),
                description = parcel.readString(),
                height = parcel.readInt(),
                isPush = parcel.readInt(),
                createdDate = parcel.readLong(),
                uploaderName = parcel.readString(),
                tags = parcel.readString(),
                createdTime = parcel.readLong(),
                uploadedDate = parcel.readLong(),
                categoryId = parcel.readString(),
                width = parcel.readInt(),
                userLikerState = parcel.readInt() != 0,
                origin = parcel.readString(),
                url = parcel.readSerializable() as CoverUrl?,
                operator = if (parcel.readInt() == 0) null else Operator.CREATOR.createFromParcel(parcel),
                operatorId = parcel.readString(),
                resourceType = parcel.readInt(),
                pictureFavedCount = parcel.readInt(),
                contestTags = parcel.readString(),
                userFaverState = parcel.readInt() != 0,
                rating = parcel.readDouble(),
                pictureLikeedCount = parcel.readInt(),
                picturePvCount = parcel.readInt(),
                commentCount = parcel.readInt(),
                openState = parcel.readString(),
                refer = parcel.readString(),
                photoCount = parcel.readInt(),
                state = parcel.readInt(),
                prizeName = parcel.readString(),
                tag = parcel.createStringArrayList(),
                photos = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size is read only after a presence marker of 1, matching the writer,
                    // which emits the marker and then the size.
                    val size = parcel.readInt()
                    val list = ArrayList<SinglePhoto>(size)
                    repeat(size) {
                        list.add(SinglePhoto.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                userPictureShareedCount = parcel.readInt(),
                sourceType = parcel.readString(),
                userPictureShareState = parcel.readInt() != 0,
                tribeId = parcel.readString(),
                setSetCount = parcel.readInt(),
                comments = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // Each comment is read back with readSerializable, mirroring the writer, which
                    // serializes each element on its own rather than the whole list.
                    val list = ArrayList<Comment?>(size)
                    repeat(size) {
                        list.add(parcel.readSerializable() as Comment?)
                    }
                    list as List<Comment>
                },
                isInvite = parcel.readInt(),
                GCJ02Lng = parcel.readDouble(),
                GCJ02Lat = parcel.readDouble(),
                flowType = parcel.readString(),
                commentShareId = parcel.readString(),
                commentShareMsg = parcel.readString(),
                feedDisplayLocation = parcel.readString(),
                exifInfo = parcel.readSerializable() as FeedExifInfo?,
                extendedField = parcel.readSerializable() as ExtendedField?,
                transpondWithComment = parcel.readInt() != 0,
                downLoadUrl = parcel.readString(),
                contentLength = parcel.readLong(),
                isWonderful = parcel.readInt(),
                updateDate = parcel.readLong(),
                isFollowed = parcel.readInt() != 0,
                videoInfo = if (parcel.readInt() == 0) null else VideoInfo.CREATOR.createFromParcel(parcel),
                reviewState = parcel.readInt(),
                isDraft = parcel.readInt(),
                topicRecommendState = parcel.readInt(),
                isMarker = parcel.readString(),
                atLinkTagList = parcel.createStringArrayList(),
                followShareCount = parcel.readInt(),
                recommendTime = parcel.readLong(),
                hotUpDate = parcel.readLong(),
                riseUpDate = parcel.readLong(),
                configLabel = parcel.readString(),
                cerImageDownloadUrl = parcel.readString(),
                showPhotos = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<SinglePhoto?>(size)
                    repeat(size) {
                        // Unlike photos, each showPhotos element carries its own 1/0 marker,
                        // because the list's element type allows nulls.
                        if (parcel.readInt() == 0) {
                            list.add(null)
                        } else {
                            list.add(SinglePhoto.CREATOR.createFromParcel(parcel))
                        }
                    }
                    list
                },
                style = if (parcel.readInt() == 0) null else GalleryPhotosView.STYLE.valueOf(parcel.readString() ?: ""),
                forwardIsUnFold = parcel.readInt() != 0,
                contestInfo = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<ContestInfo>(size)
                    repeat(size) {
                        list.add(ContestInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                contestIsUnFold = parcel.readInt() != 0,
                editorChoiceIsUnFold = parcel.readInt() != 0,
                privacy = parcel.readInt(),
                rankNumber = parcel.readInt(),
                score = parcel.readFloat(),
                vcgId = parcel.readString(),
                openSaleState = parcel.readInt(),
                openSaleReasonCodes = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<OpenSaleReasonCode>(size)
                    repeat(size) {
                        list.add(OpenSaleReasonCode.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                isShowPrivate = parcel.readInt() != 0,
                aigc = parcel.readInt() != 0,
                aigcUserChoice = parcel.readInt() != 0
            )
        }

        /**
         * Builds an array of nulls of the requested size for the Parcelable mechanism to fill.
         */
        override fun newArray(size: Int): Array<Resource?> {
            return arrayOfNulls(size)
        }
    }

    // Returns 0, declaring no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Field order here is the wire format shared with Creator.createFromParcel, so any new field
    // must be written and read at the same position in both.
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeLong(optTime)
        parcel.writeString(uploaderId)
        parcel.writeString(licenceId)
        parcel.writeDouble(ratingMax)
        // The elvis branch runs only when uploaderInfo is null, because run returns Unit, which is
        // non-null, when the object exists. Inside run, writeToParcel resolves to the nested
        // object's own method.
        uploaderInfo?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, flag)
        } ?: parcel.writeInt(0)
        parcel.writeString(operation)
        parcel.writeString(resourceId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(height)
        parcel.writeInt(isPush)
        parcel.writeLong(createdDate)
        parcel.writeString(uploaderName)
        parcel.writeString(tags)
        parcel.writeLong(createdTime)
        parcel.writeLong(uploadedDate)
        parcel.writeString(categoryId)
        parcel.writeInt(width)
        parcel.writeInt(if (userLikerState) 1 else 0)
        parcel.writeString(origin)
        // writeSerializable handles a null url by itself, so no presence marker is written;
        // readSerializable returns null for it.
        parcel.writeSerializable(url)
        operator?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, flag)
        } ?: parcel.writeInt(0)
        parcel.writeString(operatorId)
        parcel.writeInt(resourceType)
        parcel.writeInt(pictureFavedCount)
        parcel.writeString(contestTags)
        parcel.writeInt(if (userFaverState) 1 else 0)
        parcel.writeDouble(rating)
        parcel.writeInt(pictureLikeedCount)
        parcel.writeInt(picturePvCount)
        parcel.writeInt(commentCount)
        parcel.writeString(openState)
        parcel.writeString(refer)
        parcel.writeInt(photoCount)
        parcel.writeInt(state)
        parcel.writeString(prizeName)
        // writeStringList accepts a null list, and createStringArrayList on the read side returns
        // null for it or an ArrayList otherwise.
        parcel.writeStringList(tag)
        // Elements are written without per-element markers, which works because the element type
        // SinglePhoto is non-nullable.
        photos?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { singlePhoto ->
                singlePhoto.writeToParcel(parcel, flag)
            }
        } ?: parcel.writeInt(0)
        parcel.writeInt(userPictureShareedCount)
        parcel.writeString(sourceType)
        parcel.writeInt(if (userPictureShareState) 1 else 0)
        parcel.writeString(tribeId)
        parcel.writeInt(setSetCount)
        // Uses the same marker-then-size layout as photos, but each comment goes through
        // writeSerializable.
        comments?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { comment ->
                parcel.writeSerializable(comment)
            }
        } ?: parcel.writeInt(0)
        parcel.writeInt(isInvite)
        parcel.writeDouble(GCJ02Lng)
        parcel.writeDouble(GCJ02Lat)
        parcel.writeString(flowType)
        parcel.writeString(commentShareId)
        parcel.writeString(commentShareMsg)
        parcel.writeString(feedDisplayLocation)
        parcel.writeSerializable(exifInfo)
        parcel.writeSerializable(extendedField)
        parcel.writeInt(if (transpondWithComment) 1 else 0)
        parcel.writeString(downLoadUrl)
        parcel.writeLong(contentLength)
        parcel.writeInt(isWonderful)
        parcel.writeLong(updateDate)
        parcel.writeInt(if (isFollowed) 1 else 0)
        videoInfo?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, flag)
        } ?: parcel.writeInt(0)
        parcel.writeInt(reviewState)
        parcel.writeInt(isDraft)
        parcel.writeInt(topicRecommendState)
        parcel.writeString(isMarker)
        parcel.writeStringList(atLinkTagList)
        parcel.writeInt(followShareCount)
        parcel.writeLong(recommendTime)
        parcel.writeLong(hotUpDate)
        parcel.writeLong(riseUpDate)
        parcel.writeString(configLabel)
        parcel.writeString(cerImageDownloadUrl)
        // Each element gets its own 1/0 marker before its data, because showPhotos may contain
        // null entries.
        showPhotos?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { singlePhoto ->
                if (singlePhoto == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    singlePhoto.writeToParcel(parcel, flag)
                }
            }
        } ?: parcel.writeInt(0)
        // Stores the enum by name; the reader rebuilds it with STYLE.valueOf on that string.
        style?.run {
            parcel.writeInt(1)
            parcel.writeString(name)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (forwardIsUnFold) 1 else 0)
        // Same marker, size and element layout as photos, using each ContestInfo's own
        // writeToParcel.
        contestInfo?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { contestItem ->
                contestItem.writeToParcel(parcel, flag)
            }
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (contestIsUnFold) 1 else 0)
        parcel.writeInt(if (editorChoiceIsUnFold) 1 else 0)
        // rankNumber and score are read-only vals, but they are still written here and restored
        // through the constructor on read.
        parcel.writeInt(privacy)
        parcel.writeInt(rankNumber)
        parcel.writeFloat(score)
        parcel.writeString(vcgId)
        parcel.writeInt(openSaleState)
        // Same marker, size and element layout as contestInfo, with each OpenSaleReasonCode
        // writing itself.
        openSaleReasonCodes?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, flag) }
        } ?: parcel.writeInt(0)
        // These final booleans are stored as 1 or 0, and the reader treats any nonzero int as
        // true.
        parcel.writeInt(if (isShowPrivate) 1 else 0)
        parcel.writeInt(if (aigc) 1 else 0)
        parcel.writeInt(if (aigcUserChoice) 1 else 0)
    }
}
