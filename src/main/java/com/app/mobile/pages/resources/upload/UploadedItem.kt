/*
 * Holds one uploaded image's details (remote URL and/or local Uri, md5, size, status, moderation
 * and AIGC flags, tracking ids) as an immutable value that can be written to and rebuilt from an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel mirror each other field by field, so
 * both must keep the same order and types.
 */
package com.app.mobile.pages.resources.upload

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class UploadedItem(
    val id: String,
    val url: String? = null,
    val uri: Uri? = null,
    val md5: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val status: String = "",
    val privateSetByAdmin: Boolean = false,
    val fileName: String = "",
    val hasAiHuman: Boolean = false,
    val taggedAigc: Boolean = false,
    val userDeclaredAigc: Boolean = false,
    val qualityTier: String = "",
    val trackerUploadID: String = UUID.randomUUID().toString().replace("-", ""),
    val trackerBatchID: String? = null,
) : Parcelable {
    // Published unless only a local file is known without a remote URL
    fun published() = uri == null || url != null

    /**
     * Zero tells Android the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Write order is the read order in createFromParcel; adding a field means adding it at the
        // same spot in both.
        dest.writeString(id)
        dest.writeString(url)
        dest.writeParcelable(uri, flags)
        dest.writeString(md5)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(status)
        // Booleans travel as 1 or 0 and come back as true for any nonzero int.
        dest.writeInt(if (privateSetByAdmin) 1 else 0)
        dest.writeString(fileName)
        dest.writeInt(if (hasAiHuman) 1 else 0)
        dest.writeInt(if (taggedAigc) 1 else 0)
        dest.writeInt(if (userDeclaredAigc) 1 else 0)
        dest.writeString(qualityTier)
        // Carrying the generated id keeps the same value on the rebuilt copy instead of a fresh
        // random one.
        dest.writeString(trackerUploadID)
        dest.writeString(trackerBatchID)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<UploadedItem> {
                // Non-null fields are read with !!, so a null there throws; url, uri and
                // trackerBatchID are nullable and read as is.
                override fun createFromParcel(parcel: Parcel) =
                    UploadedItem(
                        id = parcel.readString()!!,
                        url = parcel.readString(),
                        uri = parcel.readParcelable(UploadedItem::class.java.classLoader),
                        md5 = parcel.readString()!!,
                        width = parcel.readInt(),
                        height = parcel.readInt(),
                        status = parcel.readString()!!,
                        privateSetByAdmin = parcel.readInt() != 0,
                        fileName = parcel.readString()!!,
                        hasAiHuman = parcel.readInt() != 0,
                        taggedAigc = parcel.readInt() != 0,
                        userDeclaredAigc = parcel.readInt() != 0,
                        qualityTier = parcel.readString()!!,
                        trackerUploadID = parcel.readString()!!,
                        trackerBatchID = parcel.readString(),
                    )

                override fun newArray(size: Int) = arrayOfNulls<UploadedItem?>(size)
            }
    }
}
