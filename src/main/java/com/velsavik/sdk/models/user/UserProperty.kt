/*
 * Holds a user's personal details, such as birthday, location, phone and sex, which can be passed
 * as an Android Parcelable or through Java serialization. CREATOR builds instances through the
 * secondary Parcel constructor, which must read fields in the order that writeToParcel writes
 * them.
 */
package com.velsavik.sdk.models.user

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Only birthday and sex are var, so they are the only fields that can change after construction;
 * birthday defaults to 0.
 */
data class UserProperty(
    val about: String? = null,
    var birthday: Long = 0,
    val city: String? = null,
    val province: String? = null,
    val coutry: String? = null,
    val phone: String? = null,
    var sex: String? = null
) : Parcelable, Serializable {
    /**
     * Reads a string, a long, and then five strings, mirroring writeToParcel; null strings come
     * back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(about)
        parcel.writeLong(birthday)
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeString(coutry)
        parcel.writeString(phone)
        parcel.writeString(sex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProperty> {
            override fun createFromParcel(parcel: Parcel): UserProperty {
                return UserProperty(parcel)
            }

            override fun newArray(size: Int): Array<UserProperty?> {
                return arrayOfNulls(size)
            }
        }
    }

}
