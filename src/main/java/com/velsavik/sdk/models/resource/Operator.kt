/*
 * Holds one operator account's profile and login fields, and copies them into and out of an
 * Android Parcel by hand. writeToParcel emits each field in constructor order, and
 * createFromParcel reads them back positionally in the same order. The avatar goes through Java
 * serialization inside the parcel, and the class is also Serializable as a whole.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.sdk.models.url.Avatar
import java.io.Serializable

data class Operator(
    var phone: String? = null,
    var createdTime: Long = 0,
    var state: Int = 0,
    var lastlogin: Long = 0,
    var avatar: Avatar? = null,
    var invitationId: String? = null,
    var id: String? = null,
    var invitationCode: String? = null,
    var lastLoginType: Int = 0,
    var nickName: String? = null,
    var firstlogin: Long = 0,
    var specification: Int = 0,
    var userName: String? = null,
    var userType: Int = 0,
    var gicEditorialId: String? = null,
    var gicCreativeId: String? = null,
) : Parcelable, Serializable {


    companion object CREATOR : Parcelable.Creator<Operator> {
        override fun createFromParcel(parcel: Parcel): Operator {
            // Reads are positional and must mirror writeToParcel exactly: swapping two reads, or
            // adding a field to only one side, shifts every later value and misreads
            // Long/Int/String slots.
            return Operator(
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readSerializable() as Avatar?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Operator?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeLong(createdTime)
        parcel.writeInt(state)
        parcel.writeLong(lastlogin)
        // The avatar is stored as a nullable serialized object, so createFromParcel reads it with
        // readSerializable and casts back to Avatar.
        parcel.writeSerializable(avatar as Serializable?)
        parcel.writeString(invitationId)
        parcel.writeString(id)
        parcel.writeString(invitationCode)
        parcel.writeInt(lastLoginType)
        parcel.writeString(nickName)
        parcel.writeLong(firstlogin)
        parcel.writeInt(specification)
        parcel.writeString(userName)
        parcel.writeInt(userType)
        parcel.writeString(gicEditorialId)
        parcel.writeString(gicCreativeId)
    }

    /**
     * Returning 0 tells the framework the parcel carries no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
