/*
 * Flattens a Photo model into nested string-keyed maps, with each object level tagged by a
 * "__typename" entry. photoToFlutterResourceMap builds the top-level map and calls the private
 * helpers for the uploader, the URL set and each honor. Ambassador honors reuse the user helper,
 * so both kinds of user map have the same shape. Nullable text fields become "", while optional
 * nested objects and coordinates are left out when null. The object keeps no state, so calls are
 * independent and can happen in any order.
 */
package com.app.mobile.services.operations

import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoHonor
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.models.PhotoHonorPxGallery
import com.app.mobile.services.models.PhotoHonorSelected
import com.app.mobile.services.models.PhotoURL
import com.app.mobile.services.models.User

object FlutterPhotoToMap {
    fun photoToFlutterResourceMap(photo: Photo): Map<String, Any?> {
        // Every key listed here is always present. Nullable strings fall back to "", so readers
        // get text, not null. Other scalars are passed through unchanged, so they can still be
        // null wherever the model allows it.
        val m = mutableMapOf<String, Any?>(
            "__typename" to "Photo",
            "id" to photo.id,
            "uploadedAt" to (photo.uploadedAt ?: ""),
            "width" to photo.width,
            "height" to photo.height,
            "isNsfw" to photo.isNsfw,
            "isDeleted" to photo.isDeleted,
            "isPrivate" to photo.isPrivate,
            "isInReview" to photo.isInReview,
            "isLikedByMe" to photo.isLikedByMe,
            "isRepostedByMe" to photo.isRepostedByMe,
            "title" to (photo.title ?: ""),
            "description" to (photo.description ?: ""),
            "aiArtAnalysis" to (photo.aiArtAnalysis ?: ""),
            "dominantLightColor" to photo.dominantLightColor,
            "dominantDarkColor" to photo.dominantDarkColor,
            "pulseScore" to photo.pulseScore,
            "viewCount" to photo.viewCount,
            "likeCount" to photo.likeCount,
            "favorCount" to photo.favorCount,
            "commentCount" to photo.commentCount,
            "hasComment" to photo.hasComment,
            "shareCount" to photo.shareCount,
            "uploadedLocation" to (photo.uploadedLocation ?: ""),
            "locationText" to (photo.locationText ?: ""),
            "takenAt" to (photo.takenAt ?: ""),
            "camera" to (photo.camera ?: ""),
            "lens" to (photo.lens ?: ""),
            "aperture" to (photo.aperture ?: ""),
            "focalLength" to (photo.focalLength ?: ""),
            "shutterSpeed" to (photo.shutterSpeed ?: ""),
            "iso" to (photo.iso ?: ""),
            "category" to (photo.category ?: ""),
            "techniques" to (photo.techniques ?: ""),
            "md5" to (photo.md5 ?: ""),
            "status" to photo.status,
            "auditStatus" to photo.auditStatus,
            "privacy" to photo.privacy,
            "downloadable" to photo.downloadable,
            "aiTrainingOptIn" to photo.aiTrainingOptIn,
            "deletedByAdmin" to photo.deletedByAdmin,
            "privateSetByAdmin" to photo.privateSetByAdmin,
            "country" to (photo.country ?: ""),
            "state" to (photo.state ?: ""),
            "city" to (photo.city ?: ""),
            "myLatestAiCritiqueStatus" to (photo.myLatestAiCritiqueStatus ?: ""),
        )
        // From here on, keys are added only when the source value is non-null. A photo without a
        // manual category therefore has no "manualCategory" key at all, rather than a null entry.
        // Consumers must check whether the key exists.
        photo.manualCategory?.let { c ->
            m["manualCategory"] = mapOf("value" to c.value, "label" to c.label)
        }
        photo.manualSubCategory?.let { c ->
            m["manualSubCategory"] = mapOf("value" to c.value, "label" to c.label)
        }
        photo.uploader?.let { m["uploader"] = userToFlutterMap(it) }
        photo.urls?.let { u ->
            m["urls"] = photoUrlsToFlutterMap(u)
        }
        photo.latitude?.let { m["latitude"] = it }
        photo.longitude?.let { m["longitude"] = it }
        photo.location?.let { m["location"] = it }
        photo.poi?.let { m["poi"] = it }
        // The critique report is nested under its own "__typename". Its fields are copied without
        // null defaults, unlike the flat critique status above.
        photo.myLatestAiCritiqueReport?.let { r ->
            m["myLatestAiCritiqueReport"] = mapOf(
                "__typename" to "AiCritiqueLatestReport",
                "taskId" to r.taskId,
                "status" to r.status,
                "createdAt" to r.createdAt,
            )
        }
        // The local copy lets isNullOrEmpty smart-cast honors to non-null. Null and empty lists
        // both leave out the "honors" key. mapNotNull drops honors that honorToFlutterMap does not
        // recognise. For example, three honors with one unknown subtype produce a two-element
        // list. If every honor is unknown, an empty list is still stored.
        val honors = photo.honors
        if (!honors.isNullOrEmpty()) {
            m["honors"] = honors.mapNotNull { honor ->
                honorToFlutterMap(honor)
            }
        }
        // The mutable map is returned as a read-only Map, so callers cannot add keys through this
        // type.
        return m
    }

    /**
     * All keys are always present. Only avatar and sex are defaulted to "". Every other nullable
     * user field is stored as is, null included.
     */
    private fun userToFlutterMap(user: User): Map<String, Any?> =
        mapOf(
            "__typename" to "User",
            "id" to user.id,
            "username" to user.username,
            "nickname" to user.nickname,
            "displayName" to user.displayName,
            "avatar" to (user.avatar ?: ""),
            "isBlockedByMe" to user.isBlockedByMe,
            "isFollowedByMe" to user.isFollowedByMe,
            "isFollowingMe" to user.isFollowingMe,
            "followeeCount" to user.followeeCount,
            "followerCount" to user.followerCount,
            "publicResourceCount" to user.publicResourceCount,
            "likeCount" to user.likeCount,
            "galleryCount" to user.galleryCount,
            "location" to user.location,
            "about" to user.about,
            "country" to user.country,
            "state" to user.state,
            "city" to user.city,
            "address" to user.address,
            "userType" to user.userType,
            "cover" to user.cover,
            "firstName" to user.firstName,
            "lastName" to user.lastName,
            "account" to user.account,
            "birthday" to user.birthday,
            "email" to user.email,
            "phoneNumber" to user.phoneNumber,
            "isTOTPEnabled" to user.isTOTPEnabled,
            "sex" to (user.sex ?: ""),
        )

    /**
     * Only the sizes that exist are added. A PhotoURL with all four sizes null gives an empty map,
     * which is still stored under "urls" because the PhotoURL itself was non-null.
     */
    private fun photoUrlsToFlutterMap(urls: PhotoURL): Map<String, Any?> = buildMap {
        urls.size600?.let { put("size600", it) }
        urls.size1024?.let { put("size1024", it) }
        urls.size2048?.let { put("size2048", it) }
        urls.size4K?.let { put("size4K", it) }
    }

    /**
     * Returns null for any PhotoHonor subtype not matched here. The caller's mapNotNull then skips
     * it silently, so a new subtype never reaches the output until a branch is added. Each
     * recognised honor carries only its type-specific payload plus "__typename".
     */
    private fun honorToFlutterMap(honor: PhotoHonor): Map<String, Any?>? = when (honor) {
        is PhotoHonorSelected ->
            mapOf(
                "__typename" to "PhotoHonorSelected",
                "type" to honor.type,
            )

        is PhotoHonorAmbassadorsPick ->
            mapOf(
                "__typename" to "PhotoHonorAmbassadorsPick",
                "ambassador" to userToFlutterMap(honor.ambassador),
            )

        is PhotoHonorPxGallery ->
            mapOf(
                "__typename" to "PhotoHonorPxGallery",
                "gallery" to mapOf(
                    "__typename" to "Gallery",
                    "id" to honor.gallery.id,
                    "name" to honor.gallery.name,
                ),
            )

        else -> null
    }
}
