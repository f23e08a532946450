/*
 * A discover feed tab that can be shown as a list DataItem and passed through a Parcel. Its id
 * falls back to the tab type. writeToParcel and CREATOR must keep the same field order.
 */
package com.velsavik.sdk.models.index

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.core.jackie.DataItem

data class DiscoverFeedCategory(var tabType:String = "category",var name:String? = null,
                           @get:JvmName("getId_2") var id:String? = null,
                           @Transient var selected:Boolean = false,@Transient var enable:Boolean = true):DataItem,Parcelable {
    /**
     * Returns id when it is set, otherwise tabType, so a default instance with no id reports
     * "category".
     */
    override fun getId(): Any {
        return id ?: tabType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tabType)
        parcel.writeString(name)
        parcel.writeString(id)
        // Booleans are written as ints, with 1 for true, and createFromParcel reads any non-zero
        // value back as true.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(if (enable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val TAB_TYPE_RECOMMEND = "recommend"
        @JvmField
        val CREATOR = object : Parcelable.Creator<DiscoverFeedCategory> {
            override fun createFromParcel(parcel: Parcel): DiscoverFeedCategory {
                // Reads the fields in the order writeToParcel wrote them; the !! relies on tabType
                // having been written from a non-null String.
                return DiscoverFeedCategory(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DiscoverFeedCategory?> {
                return arrayOfNulls(size)
            }
        }

    }
}
