/*
 * Pairs a source url with a destination file path and makes the pair Parcelable, so a list of them
 * can travel as one Intent extra to the download service.
 */
package com.velsavik.sdk.download

import android.os.Parcel
import android.os.Parcelable

data class DownloadFile(val url: String, val filePath: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(filePath)
    }

    companion object CREATOR : Parcelable.Creator<DownloadFile> {
        override fun createFromParcel(parcel: Parcel): DownloadFile {
            // Reads the two strings in the same order writeToParcel wrote them; the !! throws if
            // either comes back null.
            return DownloadFile(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DownloadFile?> {
            return arrayOfNulls(size)
        }
    }
}
