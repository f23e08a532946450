/*
 * Implements MediaBlock for the photo library. A tap on an item runs PhotoSelectionRule and
 * returns whether it was blocked, and a submit is never blocked. Format rejections are tracked
 * only when an uploadID is set. The class is Parcelable, so writeToParcel and createFromParcel
 * must keep the same field order: the Uri count, then the Uris, uploadID, uploadType,
 * alreadySelectedCount and batchID.
 */
package com.app.mobile.pages.photolibrary

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.app.mobile.App
import com.app.mobile.common.upload.transcode.ImageFormat
import com.app.mobile.common.upload.transcode.PhotoSelectionRule
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.tracker.PXTracker

/**
 * Photo-library [MediaBlock] that blocks selections rejected by [PhotoSelectionRule] and shows
 * the reason as an error toast.
 */
class PhotoMediaBlock(
    val uriList: List<Uri> = emptyList(),
    val uploadID: String = "",
    val uploadType: Int = 1,
    val alreadySelectedCount: Int = 0,
    val batchID: String? = null
) : MediaBlock {
    override fun alreadySelectedUris(): List<Uri> = uriList

    private fun trackFormatBlock() {
        if (uploadID.isEmpty()) return
        // alreadySelectedCount + 1 reports the position the rejected item would have taken in the
        // selection.
        PXTracker.addUploadSelectBlockEvent(
            uploadID,
            uploadType,
            PXTracker.FailCode.FORMAT_INVALID,
            "format_invalid",
            alreadySelectedCount + 1,
            batchID
        )
    }

    /**
     * Submitting the whole selection is never blocked here.
     */
    override fun submitBlock(deviceResources: List<DeviceResource>): Boolean = false

    override fun clickSingleBlock(mimeType: String, deviceResource: DeviceResource): Boolean {
        // The rule receives whether the item is already in uriList, its format taken from the MIME
        // type, and its size.
        val verdict = PhotoSelectionRule.check(
            uriList.contains(deviceResource.uri),
            ImageFormat.fromMimeType(mimeType),
            deviceResource.size
        )
        // Any verdict other than Blocked returns false with no toast. A Blocked verdict always
        // shows a toast and returns true.
        if (verdict !is PhotoSelectionRule.Verdict.Blocked) return false
        if (verdict.reason == PhotoSelectionRule.Reason.FORMAT) {
            trackFormatBlock()
        }
        App.instance.showErrorToast(
            App.instance.getLanguageString(verdict.messageRes, *verdict.formatArgs.toTypedArray())
        )
        return true
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many Uris to read back.
        dest.writeInt(uriList.size)
        uriList.forEach { dest.writeParcelable(it, flags) }
        dest.writeString(uploadID)
        dest.writeInt(uploadType)
        dest.writeInt(alreadySelectedCount)
        dest.writeString(batchID)
    }

    companion object CREATOR : Parcelable.Creator<PhotoMediaBlock> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PhotoMediaBlock {
            val count = parcel.readInt()
            val uriList = MutableList(count) {
                parcel.readParcelable<Uri>(PhotoMediaBlock::class.java.classLoader)
            }
            return PhotoMediaBlock(
                uriList as List<Uri>,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PhotoMediaBlock?> = arrayOfNulls(size)
    }
}
