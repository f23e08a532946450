/*
 * Lets an optional list of Resource profile photos be sent through a Parcel, and also be
 * Serializable. writeToParcel writes a presence flag, then the count and then each element.
 * CREATOR reads the same sequence back in the same order, so both sides must change together.
 */
package com.velsavik.sdk.models.people

import android.os.Parcel
import android.os.Parcelable

import com.velsavik.sdk.models.resource.Resource

import java.io.Serializable

data class UserCount(val proflePhotos: List<Resource>? = null) : Parcelable, Serializable {
    companion object CREATOR : Parcelable.Creator<UserCount> {
        override fun createFromParcel(parcel: Parcel): UserCount {
            // A leading 0 marks a null list; otherwise the size and each element follow.
            val list: ArrayList<Resource>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val count = parcel.readInt()
                list = ArrayList(count)
                for (i in 0 until count) {
                    list.add(Resource.CREATOR.createFromParcel(parcel))
                }
            }
            return UserCount(list)
        }

        override fun newArray(size: Int): Array<UserCount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null list writes only 0, while an empty list writes 1 then 0, so the two stay distinct
     * after reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val photos = proflePhotos
        if (photos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(photos.size)
            for (resource in photos) {
                resource.writeToParcel(parcel, flags)
            }
        }
    }
}
