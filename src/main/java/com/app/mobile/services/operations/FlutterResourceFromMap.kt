/*
 * Converts the loosely typed maps that arrive with a Flutter executeOperation call into typed
 * Photo, Gallery, PhotoGroup, Video and User models. The public entry points pull the "resource"
 * or "context" entry out of the channel data and check that it is a map. For photos, videos and
 * users they also require a non-empty string id, then hand the map to private builders. The
 * builders call one another: a photo's honors can hold a gallery, whose background and cover
 * photos are photos again, so a depth counter is passed along and capped. Field reads use safe
 * casts with defaults, so a missing or wrongly typed value yields a default instead of an
 * exception.
 */
package com.app.mobile.services.operations

import com.app.mobile.services.models.AiCritiqueLatestReport
import com.app.mobile.services.models.CategoryTagRef
import com.app.mobile.services.models.Gallery
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PhotoHonor
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.models.PhotoHonorPxGallery
import com.app.mobile.services.models.PhotoHonorSelected
import com.app.mobile.services.models.PhotoURL
import com.app.mobile.services.models.User
import com.app.mobile.services.models.Video

/** Flutter executeOperation 数据中的 Map → 通用模型（Photo、Gallery、PhotoGroup、Video、User）。 */
object FlutterResourceFromMap {
    /**
     * Depth limit for photo groups. photoGroupFromFlutterMapImpl returns null once depth exceeds
     * 8, so levels 0 through 8 are built.
     */
    private const val MAX_PHOTO_GROUP_NEST_DEPTH = 8
    /**
     * Depth limit for photos. Each photo → honor gallery → background or cover photo step adds
     * one, so a photo reached at depth 9 is reduced to an id-only stub.
     */
    private const val MAX_PHOTO_NEST_DEPTH = 8

    /**
     * Returns the "context" entry when it is any Map. The cast does not check key types, and an
     * absent or non-map value gives null.
     */
    fun operationContextFromChannelData(data: Map<String, Any?>): Map<String, Any?>? =
        data["context"]?.safeStringMap()

    /**
     * A null context, or a non-map under "gallery", gives null. Unlike the photo entry, there is
     * no empty-id check here; the builder only requires the id to be a String.
     */
    fun galleryFromContext(context: Map<String, Any?>?): Gallery? {
        val g = context?.get("gallery")?.safeStringMap() ?: return null
        return galleryFromFlutterResourceMap(g)
    }

    /**
     * A "resource" entry that is absent or not a map reaches photoFromFlutterResourceMap as null
     * and yields null.
     */
    fun photoFromExecuteOperationData(data: Map<String, Any?>): Photo? =
        photoFromFlutterResourceMap(data["resource"]?.safeStringMap())

    /**
     * Entry validation for photos: a null map, a missing or non-String id, or an empty id all give
     * null. The Impl builder itself would accept these and produce a Photo with id "".
     */
    fun photoFromFlutterResourceMap(resource: Map<String, Any?>?): Photo? {
        if (resource == null) return null
        val id = resource["id"] as? String ?: return null
        if (id.isEmpty()) return null
        return photoFromFlutterResourceMapImpl(resource, 0)
    }

    /**
     * Builds a Photo with no id validation. depth counts nested photo levels; photos reached
     * through galleries are built with depth + 1.
     */
    fun photoFromFlutterResourceMapImpl(m: Map<String, Any?>, depth: Int): Photo {
        // 嵌套过深时只保留 id，避免无限递归
        if (depth > MAX_PHOTO_NEST_DEPTH) {
            // The stub keeps the id, or "" when it is not a String, and leaves every other field
            // at the Photo defaults.
            return Photo(id = m["id"] as? String ?: "")
        }
        val id = m["id"] as? String ?: ""
        // The uploader is built only when the entry is a map, and its id is not checked.
        val user = m["uploader"]?.safeStringMap()?.let { userFromFlutterMap(it) }
        // Yields null when "urls" is not a map or carries no non-empty size.
        val urls = photoUrlsFromFlutterMap(m["urls"]?.safeStringMap())
        // Honors are read at the same depth; only photos inside an honor's gallery move one level
        // deeper.
        val honors = honorsFromFlutterList(m["honors"], depth)
        val createdAt = m["uploadedAt"] as? String
        // Dimensions and counts fall back to 0 when absent or non-numeric, and fractions are
        // truncated, so a width of 1080.9 becomes 1080.
        val width = numToInt(m["width"])
        val height = numToInt(m["height"])
        val isAigc = m["isAigc"] as? Boolean ?: false
        val taggedAigc = m["taggedAigc"] as? Boolean ?: false
        val userDeclaredAigc = m["userDeclaredAigc"] as? Boolean ?: false
        val isNsfw = m["isNsfw"] as? Boolean ?: false
        val isDeleted = m["isDeleted"] as? Boolean ?: false
        val isPrivate = m["isPrivate"] as? Boolean ?: false
        val isInReview = m["isInReview"] as? Boolean ?: false
        val isLikedByMe = m["isLikedByMe"] as? Boolean ?: false
        // Tries three keys in order, and the first Boolean wins. For example, with isRepostedByMe
        // absent and isReposted = true, the result is true. A non-Boolean under an earlier key is
        // skipped as if absent.
        val isReposted = m["isRepostedByMe"] as? Boolean ?: m["isReposted"] as? Boolean ?: m["isRepost"] as? Boolean ?: false
        val title = m["title"] as? String
        val description = m["description"] as? String
        val aiArtAnalysis = m["aiArtAnalysis"] as? String
        // Dominant colors, status, auditStatus, privacy and downloadable default to "", while
        // title, description and similar text fields stay null.
        val dominantLight = m["dominantLightColor"] as? String ?: ""
        val dominantDark = m["dominantDarkColor"] as? String ?: ""
        // pulseScore falls back to 0.0, whereas latitude and longitude below stay null when absent
        // or non-numeric.
        val pulseScore = numToDouble(m["pulseScore"]) ?: 0.0
        val viewCount = numToInt(m["viewCount"])
        val likeCount = numToInt(m["likeCount"])
        val favorCount = numToInt(m["favorCount"])
        val commentCount = numToInt(m["commentCount"])
        val hasComment = m["hasComment"] as? Boolean ?: false
        val shareCount = numToInt(m["shareCount"])
        val uploadedLocation = m["uploadedLocation"] as? String
        val locationText = m["locationText"] as? String
        val takenAt = m["takenAt"] as? String
        val category = m["category"] as? String
        val md5 = m["md5"] as? String
        val status = m["status"] as? String ?: ""
        val auditStatus = m["auditStatus"] as? String ?: ""
        val privacy = m["privacy"] as? String ?: ""
        val downloadable = m["downloadable"] as? String ?: ""
        val aiTrainingOptIn = m["aiTrainingOptIn"] as? Boolean ?: false
        // The Boolean flags under the keys deletedByAdmin and privateSetByAdmin feed the Photo
        // fields of the same names.
        val reasonOfDeletedByAdmin = m["deletedByAdmin"] as? Boolean ?: false
        val reasonOfPrivateByAdmin = m["privateSetByAdmin"] as? Boolean ?: false
        val country = m["country"] as? String
        val state = m["state"] as? String
        val city = m["city"] as? String
        val latitude = numToDouble(m["latitude"])
        val longitude = numToDouble(m["longitude"])
        val location = m["location"] as? String
        val poi = m["poi"] as? String
        return Photo(
            id = id,
            uploader = user,
            uploadedAt = createdAt,
            urls = urls,
            width = width,
            height = height,
            isAigc = isAigc,
            taggedAigc = taggedAigc,
            userDeclaredAigc = userDeclaredAigc,
            isNsfw = isNsfw,
            isDeleted = isDeleted,
            deletedByAdmin = reasonOfDeletedByAdmin,
            isPrivate = isPrivate,
            privateSetByAdmin = reasonOfPrivateByAdmin,
            isInReview = isInReview,
            isRepostedByMe = isReposted,
            title = title,
            description = description,
            aiArtAnalysis = aiArtAnalysis,
            dominantLightColor = dominantLight,
            dominantDarkColor = dominantDark,
            pulseScore = pulseScore,
            viewCount = viewCount,
            likeCount = likeCount,
            favorCount = favorCount,
            commentCount = commentCount,
            hasComment = hasComment,
            shareCount = shareCount,
            isLikedByMe = isLikedByMe,
            honors = honors,
            uploadedLocation = uploadedLocation,
            locationText = locationText,
            takenAt = takenAt,
            category = category,
            md5 = md5,
            status = status,
            auditStatus = auditStatus,
            privacy = privacy,
            downloadable = downloadable,
            aiTrainingOptIn = aiTrainingOptIn,
            country = country,
            state = state,
            city = city,
            latitude = latitude,
            longitude = longitude,
            location = location,
            poi = poi,
            myLatestAiCritiqueStatus = m["myLatestAiCritiqueStatus"] as? String,
            myLatestAiCritiqueReport = m["myLatestAiCritiqueReport"]?.safeStringMap()?.let {
                // The critique report is built only when the entry is a map, and each of its three
                // strings defaults to "".
                AiCritiqueLatestReport(
                    taskId = it["taskId"] as? String ?: "",
                    status = it["status"] as? String ?: "",
                    createdAt = it["createdAt"] as? String ?: "",
                )
            },
            camera = m["camera"] as? String,
            lens = m["lens"] as? String,
            aperture = m["aperture"] as? String,
            focalLength = m["focalLength"] as? String,
            shutterSpeed = m["shutterSpeed"] as? String,
            iso = m["iso"] as? String,
            manualCategory = categoryTagRefFromMap(m["manualCategory"]),
            manualSubCategory = categoryTagRefFromMap(m["manualSubCategory"]),
            techniques = m["techniques"] as? String,
        )
    }

    /**
     * Starts gallery building at depth 0. A gallery whose id is an empty string still passes; only
     * a non-String id gives null.
     */
    fun galleryFromExecuteOperationData(data: Map<String, Any?>): Gallery? =
        galleryFromFlutterResourceMap(data["resource"]?.safeStringMap(), 0)

    /**
     * depth is forwarded so that galleries met inside photo honors keep counting from the
     * enclosing photo's level.
     */
    fun galleryFromFlutterResourceMap(resource: Map<String, Any?>?, depth: Int = 0): Gallery? {
        if (resource == null) return null
        return galleryFromFlutterMap(resource, depth)
    }

    /**
     * A non-map "resource" becomes null and yields no group.
     */
    fun photoGroupFromExecuteOperationData(data: Map<String, Any?>): PhotoGroup? =
        photoGroupFromFlutterResourceMap(data["resource"]?.safeStringMap())

    /**
     * Only null is rejected here. The Impl still requires a String id but accepts an empty one.
     */
    fun photoGroupFromFlutterResourceMap(resource: Map<String, Any?>?): PhotoGroup? {
        if (resource == null) return null
        return photoGroupFromFlutterMapImpl(resource, 0)
    }

    /**
     * Applies the same id rule as photos: a missing, non-String or empty id gives null. No depth
     * is tracked, because a video's honors start again at depth 0.
     */
    fun videoFromFlutterResourceMap(resource: Map<String, Any?>?): Video? {
        if (resource == null) return null
        val id = resource["id"] as? String ?: return null
        if (id.isEmpty()) return null
        val user = resource["uploader"]?.safeStringMap()?.let { userFromFlutterMap(it) }
        // String fields fall back to alternate keys when the first key is absent or not a String.
        // For example, with coverURL missing and coverUrl = "c.jpg", the result is "c.jpg".
        // duration switches to durationMs only when "duration" is absent or null, so a present
        // non-numeric duration yields 0.
        return Video(
            id = id,
            uploader = user,
            uploadedAt = resource["uploadedAt"] as? String ?: resource["createdAt"] as? String,
            coverURL = resource["coverURL"] as? String ?: resource["coverUrl"] as? String,
            url = resource["url"] as? String ?: resource["videoUrl"] as? String,
            duration = numToInt(resource["duration"] ?: resource["durationMs"]),
            width = numToInt(resource["width"]),
            height = numToInt(resource["height"]),
            isDeleted = resource["isDeleted"] as? Boolean ?: false,
            isPrivate = resource["isPrivate"] as? Boolean ?: false,
            isInReview = resource["isInReview"] as? Boolean ?: false,
            isLikedByMe = resource["isLikedByMe"] as? Boolean ?: false,
            isAigc = resource["isAigc"] as? Boolean ?: false,
            taggedAigc = resource["taggedAigc"] as? Boolean ?: false,
            userDeclaredAigc = resource["userDeclaredAigc"] as? Boolean ?: false,
            isNsfw = resource["isNsfw"] as? Boolean ?: false,
            title = resource["title"] as? String,
            description = resource["description"] as? String,
            viewCount = numToInt(resource["viewCount"]),
            likeCount = numToInt(resource["likeCount"]),
            commentCount = numToInt(resource["commentCount"]),
            hasComment = resource["hasComment"] as? Boolean ?: false,
            favorCount = numToInt(resource["favorCount"]),
            shareCount = numToInt(resource["shareCount"]),
            honors = honorsFromFlutterList(resource["honors"], 0),
            locationText = resource["locationText"] as? String,
            status = resource["status"] as? String ?: "",
            privacy = resource["privacy"] as? String ?: "",
            downloadable = resource["downloadable"] as? String ?: "",
            aiTrainingOptIn = resource["aiTrainingOptIn"] as? Boolean ?: false,
            privateSetByAdmin = resource["privateSetByAdmin"] as? Boolean ?: false,
            country = resource["country"] as? String,
            state = resource["state"] as? String,
            city = resource["city"] as? String,
            latitude = numToDouble(resource["latitude"]),
            longitude = numToDouble(resource["longitude"]),
            location = resource["location"] as? String,
            poi = resource["poi"] as? String,
        )
    }

    /**
     * Reads "resource" and applies the user id checks below.
     */
    fun userFromExecuteOperationData(data: Map<String, Any?>): User? =
        userFromFlutterResourceMap(data["resource"]?.safeStringMap())

    /**
     * Rejects a null map and a missing, non-String or empty id. The nested-user builder applies
     * none of these checks.
     */
    fun userFromFlutterResourceMap(resource: Map<String, Any?>?): User? {
        if (resource == null) return null
        val id = resource["id"] as? String ?: return null
        if (id.isEmpty()) return null
        return userFromFlutterMap(resource)
    }

    /**
     * Because generics are erased, this cast succeeds for any Map whatever its key and value
     * types. A map with non-String keys simply returns null for every string lookup.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Any?.safeStringMap(): Map<String, Any?>? = this as? Map<String, Any?>

    /**
     * Yields null unless the value is a map, and then both value and label default to "".
     */
    private fun categoryTagRefFromMap(value: Any?): CategoryTagRef? =
        value?.safeStringMap()?.let { m ->
            CategoryTagRef(value = m["value"] as? String ?: "", label = m["label"] as? String ?: "")
        }

    /**
     * Int passes through unchanged, while Long, Double and Float are converted with toInt;
     * anything else, including null and numeric strings, gives 0. A Long keeps only its low 32
     * bits, so 3000000000 becomes -1294967296. A Double outside the Int range clamps to
     * Int.MAX_VALUE or Int.MIN_VALUE, and NaN gives 0.
     */
    private fun numToInt(v: Any?): Int = when (v) {
        is Int -> v
        is Long -> v.toInt()
        is Double -> v.toInt()
        is Float -> v.toInt()
        else -> 0
    }

    /**
     * Non-numeric or absent values give null. A Long converts exactly only up to 2^53 in
     * magnitude.
     */
    private fun numToDouble(v: Any?): Double? = when (v) {
        is Double -> v
        is Float -> v.toDouble()
        is Int -> v.toDouble()
        is Long -> v.toDouble()
        else -> null
    }

    /**
     * Builds a User with no id check, so an id that is not a String becomes "". Every string
     * except avatar defaults to "". userType turns each list element into text, so a null element
     * becomes "null" and a non-list gives an empty list.
     */
    private fun userFromFlutterMap(u: Map<String, Any?>): User = User(
        id = u["id"] as? String ?: "",
        username = u["username"] as? String ?: "",
        nickname = u["nickname"] as? String ?: "",
        displayName = u["displayName"] as? String ?: "",
        avatar = u["avatar"] as? String,
        isBlockedByMe = u["isBlockedByMe"] as? Boolean ?: false,
        isFollowedByMe = u["isFollowedByMe"] as? Boolean ?: false,
        isFollowingMe = u["isFollowingMe"] as? Boolean ?: false,
        followeeCount = numToInt(u["followeeCount"]),
        followerCount = numToInt(u["followerCount"]),
        publicResourceCount = numToInt(u["publicResourceCount"]),
        likeCount = numToInt(u["likeCount"]),
        galleryCount = numToInt(u["galleryCount"]),
        location = u["location"] as? String ?: "",
        about = u["about"] as? String ?: "",
        country = u["country"] as? String ?: "",
        state = u["state"] as? String ?: "",
        city = u["city"] as? String ?: "",
        address = u["address"] as? String ?: "",
        sex = u["sex"] as? String ?: "",
        cover = u["cover"] as? String ?: "",
        firstName = u["firstName"] as? String ?: "",
        lastName = u["lastName"] as? String ?: "",
        account = u["account"] as? String ?: "",
        birthday = u["birthday"] as? String ?: "",
        email = u["email"] as? String ?: "",
        phoneNumber = u["phoneNumber"] as? String ?: "",
        isTOTPEnabled = u["isTOTPEnabled"] as? Boolean ?: false,
        userType = (u["userType"] as? List<*>)?.map { it.toString() } ?: emptyList(),
    )

    /**
     * A null map gives null.
     */
    private fun photoUrlsFromFlutterMap(u: Map<String, Any?>?): PhotoURL? {
        if (u == null) return null
        // Prefers the camelCase key when it holds a non-empty string. Otherwise it returns the
        // snake_case string if there is one, or else the camel value, which may be "" or null. For
        // example, size600 = "" with size_600 = "a.jpg" gives "a.jpg", and size600 = "" with no
        // size_600 gives "".
        fun compatibleValue(camel: String, snake: String): String? {
            val camelValue = u[camel] as? String
            if (!camelValue.isNullOrEmpty()) return camelValue
            return (u[snake] as? String) ?: camelValue
        }
        val s600 = compatibleValue("size600", "size_600")
        val s1024 = compatibleValue("size1024", "size_1024")
        val s2048 = compatibleValue("size2048", "size_2048")
        // The alternate key for 4K is spelled size_4k, in lower case, unlike the camelCase size4K.
        val s4k = compatibleValue("size4K", "size_4k")
        // Returns null only when all four sizes are null or empty. If only size_1024 is set, the
        // PhotoURL carries just size1024.
        if (s600.isNullOrEmpty() && s1024.isNullOrEmpty() && s2048.isNullOrEmpty() && s4k.isNullOrEmpty()) return null
        return PhotoURL(size600 = s600, size1024 = s1024, size2048 = s2048, size4K = s4k)
    }

    /**
     * A non-list input gives null. Items that are not maps, or whose __typename is missing or
     * unrecognized, are silently skipped.
     */
    private fun honorsFromFlutterList(list: Any?, photoDepth: Int): List<PhotoHonor>? {
        val arr = list as? List<*> ?: return null
        val out = ArrayList<PhotoHonor>()
        for (item in arr) {
            val m = item?.safeStringMap() ?: continue
            when (m["__typename"] as? String) {
                "PhotoHonorSelected" -> {
                    val type = m["type"] as? String ?: ""
                    // A selected honor is kept even without a type, using "".
                    out.add(PhotoHonorSelected(type))
                }
                "PhotoHonorPxGallery" -> {
                    // The gallery honor is dropped when its gallery is not a map or lacks a String
                    // id.
                    val galInner = m["gallery"]?.safeStringMap() ?: continue
                    // photoDepth is passed unchanged; the gallery's own photos then use photoDepth
                    // + 1.
                    val gal = galleryFromFlutterMap(galInner, photoDepth) ?: continue
                    out.add(PhotoHonorPxGallery(gallery = gal))
                }
                "PhotoHonorAmbassadorsPick" -> {
                    val amb = m["ambassador"]?.safeStringMap() ?: continue
                    // The ambassador is built without any id check.
                    out.add(PhotoHonorAmbassadorsPick(ambassador = userFromFlutterMap(amb)))
                }
            }
        }
        // An empty result becomes null rather than an empty list, whether the input list was empty
        // or every item was skipped.
        return if (out.isEmpty()) null else out
    }

    /**
     * Returns null only when id is not a String. photoDepth is the level of the photo that led
     * here, and 0 for top-level galleries.
     */
    private fun galleryFromFlutterMap(g: Map<String, Any?>, photoDepth: Int): Gallery? {
        val id = g["id"] as? String ?: return null
        @Suppress("UNUSED_VARIABLE")
        val photographers = (g["photographers"] as? List<*>)?.mapNotNull { e ->
            e?.safeStringMap()?.let { userFromFlutterMap(it) }
        }?.takeIf { it.isNotEmpty() }
        // Background and cover photos are built one level deeper than photoDepth, and a cover list
        // that ends up empty becomes null.
        return Gallery(
            id = id,
            name = g["name"] as? String ?: "",
            creator = g["creator"]?.safeStringMap()?.let { userFromFlutterMap(it) },
            background = g["background"]?.safeStringMap()?.let { photoFromFlutterResourceMapImpl(it, photoDepth + 1) },
            coverPhotos = (g["coverPhotos"] as? List<*>)?.mapNotNull { e ->
                e?.safeStringMap()?.let { photoFromFlutterResourceMapImpl(it, photoDepth + 1) }
            }?.takeIf { it.isNotEmpty() },
            coverResources = (g["coverResources"] as? List<*>)?.mapNotNull { raw ->
                val m = raw?.safeStringMap() ?: return@mapNotNull null
                // A __typename of Photo or Video picks the builder directly. Video entries without
                // a non-empty string id return null and are dropped by mapNotNull, while photo
                // entries are always kept.
                when (m["__typename"] as? String) {
                    "Photo" -> photoFromFlutterResourceMapImpl(m, photoDepth + 1)
                    "Video" -> videoFromFlutterResourceMap(m)
                    else -> when {
                        // Without a recognized type, any non-null coverURL or coverUrl marks the
                        // entry as a video. For example, {id: "v1", coverUrl: "x"} becomes a Video
                        // and {id: "p1"} becomes a Photo.
                        m["coverURL"] != null || m["coverUrl"] != null -> videoFromFlutterResourceMap(m)
                        else -> photoFromFlutterResourceMapImpl(m, photoDepth + 1)
                    }
                }
            }?.takeIf { it.isNotEmpty() },
            honors = honorsFromFlutterList(g["honors"], photoDepth),
            privacy = g["privacy"] as? String ?: "",
            isDeleted = g["isDeleted"] as? Boolean ?: false,
            isPrivate = g["isPrivate"] as? Boolean ?: false,
            isRepostedByMe = g["isRepostedByMe"] as? Boolean ?: g["isReposted"] as? Boolean ?: g["isRepost"] as? Boolean ?: false,
            isNsfw = g["isNsfw"] as? Boolean ?: false,
            privateSetByAdmin = g["privateSetByAdmin"] as? Boolean ?: false,
            description = g["description"] as? String,
            kind = g["kind"] as? String ?: "",
            status = g["status"] as? String ?: "",
            isInGallery = g["isInGallery"] as? Boolean ?: false,
            isLikedByMe = g["isLikedByMe"] as? Boolean ?: false,
            viewCount = numToInt(g["viewCount"]),
            likeCount = numToInt(g["likeCount"]),
            shareCount = numToInt(g["shareCount"]),
            commentCount = numToInt(g["commentCount"]),
            hasComment = g["hasComment"] as? Boolean ?: false,
            itemCount = numToInt(g["itemCount"]),
        )
    }

    /**
     * Returns null when depth exceeds the group limit or id is not a String. The cover and cover
     * photos use photo depths starting at depth + 1.
     */
    private fun photoGroupFromFlutterMapImpl(m: Map<String, Any?>, depth: Int): PhotoGroup? {
        if (depth > MAX_PHOTO_GROUP_NEST_DEPTH) return null
        val id = m["id"] as? String ?: return null
        // Unlike Gallery, a missing or unusable coverPhotos list gives an empty list rather than
        // null. isRepostedByMe is read only from its own key, without the fallback keys used for
        // photos and galleries.
        return PhotoGroup(
            id = id,
            cover = m["cover"]?.safeStringMap()?.let { photoFromFlutterResourceMapImpl(it, depth + 1) },
            uploader = m["uploader"]?.safeStringMap()?.let { userFromFlutterMap(it) },
            coverPhotos = (m["coverPhotos"] as? List<*>)?.mapNotNull { raw ->
                raw?.safeStringMap()?.let { photoFromFlutterResourceMapImpl(it, depth + 1) }
            } ?: emptyList(),
            honors = honorsFromFlutterList(m["honors"], depth),
            createdAt = m["createdAt"] as? String,
            isDeleted = m["isDeleted"] as? Boolean ?: false,
            isPrivate = m["isPrivate"] as? Boolean ?: false,
            isInReview = m["isInReview"] as? Boolean ?: false,
            isRepostedByMe = m["isRepostedByMe"] as? Boolean ?: false,
            isNsfw = m["isNsfw"] as? Boolean ?: false,
            title = m["title"] as? String,
            description = m["description"] as? String,
            commentCount = numToInt(m["commentCount"]),
            hasComment = m["hasComment"] as? Boolean ?: false,
            favorCount = numToInt(m["favorCount"]),
            likeCount = numToInt(m["likeCount"]),
            shareCount = numToInt(m["shareCount"]),
            viewCount = numToInt(m["viewCount"]),
            numCount = numToInt(m["numCount"]),
            publicItemCount = numToInt(m["publicItemCount"]),
            privacy = m["privacy"] as? String ?: "",
            isLikedByMe = m["isLikedByMe"] as? Boolean ?: false,
            privateSetByAdmin = m["privateSetByAdmin"] as? Boolean ?: false,
        )
    }
}
