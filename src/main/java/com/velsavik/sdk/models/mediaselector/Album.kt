/*
 * Represents a media-store bucket as an album with id, cover Uri, display name and item count.
 * valueOf builds it from a cursor row, and it travels between components as a Parcel.
 * writeToParcel and Creator must keep the same field order, and the reserved id ALBUM_ID_ALL marks
 * the album that isAll detects.
 */
package com.velsavik.sdk.models.mediaselector

import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.velsavik.core.jackie.DataItem

data class Album(
        internal val id: String,
        val coverUri: Uri? = null,
        val displayName: String? = null,
        var count: Int = 0) : Parcelable, DataItem {

    override fun getId(): String = id

    fun isAll(): Boolean = ALBUM_ID_ALL == id

    /**
     * Fields go out in the order id, cover, name, count; createFromParcel reads them back in that
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(coverUri, flags)
        parcel.writeString(displayName)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album {
            // The !! holds for parcels written by writeToParcel, since id is a non-null String
            // there.
            return Album(
                    parcel.readString()!!,
                    parcel.readParcelable<Uri>(Album::class.java.classLoader),
                    parcel.readString(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        const val ALBUM_ID_ALL = "-1"

        const val ALBUM_DISPLAY_NAME_ALL = "全部"

        @JvmField
        val CREATOR: Parcelable.Creator<Album> = Creator()

        /**
         * The row must hold the bucket id and name columns plus the aliased uri and count columns;
         * a null uri string parses to an empty Uri, so coverUri is never null here.
         */
        fun valueOf(cursor: Cursor): Album {
            val id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
            val coverUri = Uri.parse(
                    cursor.getString(cursor.getColumnIndex("uri"))
                            ?: ""
            )
            val displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
            // Read as Long and truncated to Int.
            val count = cursor.getLong(cursor.getColumnIndex("count")).toInt()
            return Album(id, coverUri, displayName, count)
        }
    }

}
