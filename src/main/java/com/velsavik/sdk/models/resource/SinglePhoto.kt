/*
 * Models one photo so it can travel between Android components through a Parcel and also be stored
 * with Java serialization, while giving DataItem users an id that is never null. The private
 * Parcel constructor reads values in exactly the order writeToParcel writes them, and CREATOR is
 * the entry point Android uses to rebuild an instance. Booleans travel as 1 or 0 ints, the
 * reason-code list as a presence flag, a size and then each item, and url and exifInfo as
 * Serializable objects.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.photodetails.ExifInfo
import com.velsavik.sdk.models.url.CoverUrl
import java.io.Serializable

class SinglePhoto(
    private var id: String? = null,
    var height: Int = 0,
    var width: Int = 0,
    var url: CoverUrl? = null,
    var ossUrl: String? = null,
    var description: String? = null,
    var type: String? = null,
    var localFilePath: String? = null,
    var jobId: String? = null,
    var coverUrl: String? = null,
    var originUrl: String? = null,
    var originWidth: Int = 0,
    var originHeight: Int = 0,
    var timeLong: Long = 0L,
    var rotation: Int = 0,
    var isCover: Boolean = false,
    var checked: Boolean = false,
    var downLoadUrl: String? = null,
    var contentLength: Long = 0,
    var aigc: Boolean = false,
    var aigcUserChoice: Boolean = false,
    var cerImageDownloadUrl: String? = null,
    var vcgId: String? = null,
    var openSaleState: Int = -1,
    var openSaleReasonCodes: MutableList<OpenSaleReasonCode>? = null,
    var exifInfo: ExifInfo? = null,
) : DataItem, Parcelable, Serializable {
    /**
     * Returns "" when id is null, so SinglePhoto().getId() gives "" rather than failing.
     */
    override fun getId(): String {
        return id ?: ""
    }

    fun setId(id: String) {
        this.id = id
    }

    /**
     * Arguments are positional and must match both the constructor's parameter order and the write
     * order in writeToParcel. Adding or moving a field means changing both places at the same
     * position, or every later value is read into the wrong field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readSerializable() as CoverUrl?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() != 0) ArrayList<OpenSaleReasonCode>().also {
            // Runs only when the flag read above is non-zero; then it reads the size and rebuilds
            // that many items with OpenSaleReasonCode.CREATOR.
            val size = parcel.readInt()
            for (i in 0 until size) {
                it.add(OpenSaleReasonCode.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readSerializable() as ExifInfo?,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeSerializable(url)
        parcel.writeString(ossUrl)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(localFilePath)
        parcel.writeString(jobId)
        parcel.writeString(coverUrl)
        parcel.writeString(originUrl)
        parcel.writeInt(originWidth)
        parcel.writeInt(originHeight)
        parcel.writeLong(timeLong)
        parcel.writeInt(rotation)
        // A boolean is written as 1 or 0 and read back with != 0, so true round-trips as 1.
        parcel.writeInt(if (isCover) 1 else 0)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeString(downLoadUrl)
        parcel.writeLong(contentLength)
        parcel.writeInt(if (aigc) 1 else 0)
        parcel.writeInt(if (aigcUserChoice) 1 else 0)
        parcel.writeString(cerImageDownloadUrl)
        parcel.writeString(vcgId)
        parcel.writeInt(openSaleState)
        // A null list is written as a single 0 so it reads back as null. An empty list writes 1
        // and then 0, which reads back as an empty ArrayList.
        if (openSaleReasonCodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(openSaleReasonCodes?.size ?: 0)
            openSaleReasonCodes?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // Written last, so the reader must finish the reason-code list before reading exifInfo.
        parcel.writeSerializable(exifInfo)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find it to rebuild instances. newArray returns
     * an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<SinglePhoto> {
        override fun createFromParcel(parcel: Parcel): SinglePhoto {
            return SinglePhoto(parcel)
        }

        override fun newArray(size: Int): Array<SinglePhoto?> {
            return arrayOfNulls(size)
        }
    }
}
