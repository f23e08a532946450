/*
 * Represents a task as a DataItem that can be sent between Android components through a Parcel or
 * through Java serialization. writeToParcel and Creator.createFromParcel use a hand-written
 * layout, so both must write and read the fields in the same order. Nullable list and user fields
 * are preceded by an int presence flag. mainPhotoUrl has no flag and relies on the serializable
 * write handling null.
 */
package com.velsavik.sdk.models.task

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.resource.UploaderInfo
import com.velsavik.sdk.models.url.CoverUrl
import java.io.Serializable
import java.util.ArrayList

/**
 * id is a private var, so callers go through getId, which overrides DataItem, and setId.
 */
data class Task(
    private var id: String = "",
    var title: String = "",
    var state: Int = 1,
    var joinCount: Int = 0,
    var qualifiedCount: Int = 0,
    var photoCount: Int = 0,
    var qualifiedPhotoCount: Int = 0,
    var isSelected: Boolean = false,
    var inspiredUrls: List<CoverUrl>? = null,
    var configLabel: String = "",
    var launchUser: UploaderInfo? = null,
    var mainPhotoUrl: CoverUrl? = null
) : DataItem, Parcelable, Serializable {

    override fun getId(): String {
        return id
    }

    fun setId(id: String) {
        this.id = id
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(state)
        parcel.writeInt(joinCount)
        parcel.writeInt(qualifiedCount)
        parcel.writeInt(photoCount)
        parcel.writeInt(qualifiedPhotoCount)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        // The layout is flag, then count, then elements. Two URLs give 1, 2, url, url. Null gives
        // a single 0. An empty list gives 1, 0 and is read back as an empty list, so null and
        // empty stay distinct.
        if (inspiredUrls == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            inspiredUrls?.size?.let { parcel.writeInt(it) }
            inspiredUrls?.forEach {
                parcel.writeSerializable(it)
            }
        }
        parcel.writeString(configLabel)
        if (launchUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The user is written inline after its flag, and the reader decodes it with
            // UploaderInfo.CREATOR at the same position.
            launchUser?.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(mainPhotoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            // The reader asserts non-null strings because the writer only writes the non-null
            // String properties. A parcel holding null here throws.
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            val state = parcel.readInt()
            val joinCount = parcel.readInt()
            val qualifiedCount = parcel.readInt()
            val photoCount = parcel.readInt()
            val qualifiedPhotoCount = parcel.readInt()
            val isSelected = parcel.readInt() != 0
            var inspiredUrls: List<CoverUrl>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // The list capacity is set from the written count, and exactly that many
                // serialized entries are consumed.
                val list = ArrayList<CoverUrl>(size)
                for (i in 0 until size) {
                    list.add(parcel.readSerializable() as CoverUrl)
                }
                inspiredUrls = list
            }
            val configLabel = parcel.readString()!!
            val launchUser = if (parcel.readInt() != 0) UploaderInfo.CREATOR.createFromParcel(parcel) else null
            val mainPhotoUrl = parcel.readSerializable() as CoverUrl?
            return Task(
                id, title, state, joinCount, qualifiedCount, photoCount, qualifiedPhotoCount,
                isSelected, inspiredUrls, configLabel, launchUser, mainPhotoUrl
            )
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Task> = Creator()
    }

}
