/*
 * Holds an uploader's profile fields so they can cross Android component boundaries as a Parcel or
 * be stored through Java serialization. writeToParcel writes every property in one fixed sequence,
 * and CREATOR.createFromParcel reads them back in the same sequence, so the two lists must change
 * together. Booleans travel as ints, and the nested cover and avatar objects travel as serialized
 * blobs.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.sdk.models.url.Avatar
import com.velsavik.sdk.models.url.CoverUrl
import java.io.Serializable

/**
 * Every parameter has a default, so an empty instance can be built, and the generated equals and
 * hashCode compare all 22 properties.
 */
data class UploaderInfo(
        var phone: String? = null,
        var coverUrl: CoverUrl? = null,
        var createdTime: String? = null,
        var state: String? = null,
        var lastlogin: String? = null,
        var avatar: Avatar? = null,
        var invitationId: String? = null,
        var id: String? = null,
        var invitationCode: String? = null,
        var lastLoginType: String? = null,
        var email: String? = null,
        var nickName: String? = null,
        var firstlogin: String? = null,
        var specification: String? = null,
        var userName: String? = null,
        var userFollowedCount: Int = 0,
        var userFollowedState: Boolean = false,
        var userFolloweeState: Boolean = false,
        var gicEditorialId: String? = null,
        var gicCreativeId: String? = null,
        var isBlueVip: Boolean = false,
        var userType: Int = 0
) : Parcelable, Serializable {
    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here pairs with a read in createFromParcel by position. Adding or reordering a
     * field on one side only shifts every later read onto the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        // The nested object is written through Java serialization, which requires CoverUrl to
        // implement Serializable.
        dest.writeSerializable(coverUrl)
        dest.writeString(createdTime)
        dest.writeString(state)
        dest.writeString(lastlogin)
        dest.writeSerializable(avatar)
        dest.writeString(invitationId)
        dest.writeString(id)
        dest.writeString(invitationCode)
        dest.writeString(lastLoginType)
        dest.writeString(email)
        dest.writeString(nickName)
        dest.writeString(firstlogin)
        dest.writeString(specification)
        dest.writeString(userName)
        dest.writeInt(userFollowedCount)
        // A Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt((if (userFollowedState) 1 else 0))
        dest.writeInt((if (userFolloweeState) 1 else 0))
        dest.writeString(gicEditorialId)
        dest.writeString(gicCreativeId)
        dest.writeInt((if (isBlueVip) 1 else 0))
        dest.writeInt(userType)
    }

    /**
     * The companion is named CREATOR, which exposes the static CREATOR field that Android uses to
     * rebuild parcelables.
     */
    companion object CREATOR : Parcelable.Creator<UploaderInfo> {
        override fun createFromParcel(source: Parcel): UploaderInfo = UploaderInfo(
                phone = source.readString(),
                coverUrl = source.readSerializable() as CoverUrl?,
                createdTime = source.readString(),
                state = source.readString(),
                lastlogin = source.readString(),
                avatar = source.readSerializable() as Avatar?,
                invitationId = source.readString(),
                id = source.readString(),
                invitationCode = source.readString(),
                lastLoginType = source.readString(),
                email = source.readString(),
                nickName = source.readString(),
                firstlogin = source.readString(),
                specification = source.readString(),
                userName = source.readString(),
                userFollowedCount = source.readInt(),
                userFollowedState = source.readInt() != 0,
                userFolloweeState = source.readInt() != 0,
                gicEditorialId = source.readString(),
                gicCreativeId = source.readString(),
                isBlueVip = source.readInt() != 0,
                userType = source.readInt()
        )

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UploaderInfo?> = arrayOfNulls(size)
    }
}
