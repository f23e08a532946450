/*
 * Wraps one optional name as a DataItem that can cross Android components by Parcel or
 * serialization. The name is both the only parcelled field and the item's id.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.core.jackie.DataItem
import java.io.Serializable

data class LinkItem(
    var name: String? = null,
) : DataItem, Parcelable, Serializable {

    /**
     * A null name maps to an empty-string id, so all unnamed items share one id.
     */
    override fun getId(): Any {
        return name ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<LinkItem> {
        override fun createFromParcel(parcel: Parcel): LinkItem {
            return LinkItem(parcel.readString())
        }

        override fun newArray(size: Int): Array<LinkItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkItem> = Creator()
    }
}
