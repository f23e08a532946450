/*
 * Holds one video's duration, transcoded and download URLs, transcoding and audit states and size,
 * and carries them between Android components as a Parcel or by Java serialization.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class VideoInfo(
    private val timeLong: Double = 0.0,
    val videoTranscodedUrl: String? = null,
    val downLoadUrl: String? = null,
    val transcodedState: Int = 0,
    val auditState: Int = 0,
    val videoSize: Long = 0
) : Parcelable, Serializable {

    /**
     * Drops the fraction of the stored duration, so 12.9 becomes 12.
     */
    fun getTimeLong(): Long = timeLong.toLong()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoInfo> {
            // Reads fields in exactly the order writeToParcel writes them; reordering either side
            // shifts every later value.
            override fun createFromParcel(parcel: Parcel) =
                VideoInfo(
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong()
                )

            override fun newArray(size: Int): Array<VideoInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the raw Double rather than getTimeLong's truncated value, so the fraction
        // survives the trip.
        parcel.writeDouble(timeLong)
        parcel.writeString(videoTranscodedUrl)
        parcel.writeString(downLoadUrl)
        parcel.writeInt(transcodedState)
        parcel.writeInt(auditState)
        parcel.writeLong(videoSize)
    }

}
