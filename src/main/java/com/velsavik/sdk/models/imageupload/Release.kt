/*
 * Holds one uploaded release record and lets it cross Android components through Parcel as well as
 * Java serialization, while exposing its id as the DataItem key. writeToParcel and the nested
 * Creator must agree on field order, and CREATOR is the static entry point Android uses to rebuild
 * instances.
 */
package com.velsavik.sdk.models.imageupload

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.core.jackie.DataItem
import java.io.Serializable

data class Release(
    var id:String? = null,
    var userId:String? = null,
    var fileName:String?="",
    var releaseType:Int? = null,
    var createdTime:String? = null,
    var updateTime:String? = null,
    var url:String? = null,
    var sort: Int = 1,
    var isUploading: Boolean = false
):Parcelable, Serializable, DataItem {
    /**
     * A null id becomes an empty string, so the key is never null.
     */
    override fun getId(): Any = id ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(fileName)
        // a leading 0/1 flag marks whether releaseType is present
        if (releaseType == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(releaseType!!)
        }
        parcel.writeString(createdTime)
        parcel.writeString(updateTime)
        parcel.writeString(url)
        parcel.writeInt(sort)
        // Creator reads any nonzero int here back as true.
        parcel.writeInt(if (isUploading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Release> {
        override fun createFromParcel(parcel: Parcel): Release {
            // Reads fields in the same order writeToParcel wrote them; a releaseType flag of 0
            // gives null and skips reading a value.
            return Release(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Release?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Release> = Creator()
    }
}
