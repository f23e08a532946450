/*
 * Limits media picking to files that pass the avatar photo checks. A tapped item is checked by
 * type and size, and any error is shown to the user. The block carries no state, so its Parcelable
 * form only writes and reads back one int.
 */
package com.app.mobile.pages.photolibrary

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.app.mobile.common.upload.AvatarPhotoValidator
import com.app.mobile.services.models.DeviceResource

class AvatarPhotoMediaBlock() : MediaBlock {

    /**
     * Returns true only when validation produced an error, after showing it; returns false for a
     * valid file.
     */
    override fun clickSingleBlock(mimeType: String, deviceResource: DeviceResource): Boolean {
        val error = AvatarPhotoValidator.validateDeviceResource(mimeType, deviceResource.size)
        return if (error != null) {
            AvatarPhotoValidator.showValidationError(error)
            true
        } else {
            false
        }
    }
    /**
     * Always returns false, whatever list is submitted.
     */
    override fun submitBlock(deviceResources:List<DeviceResource>): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads this int back, so the two must stay in step.
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<AvatarPhotoMediaBlock> {
        override fun createFromParcel(parcel: Parcel): AvatarPhotoMediaBlock {
            // The value is read and thrown away, since every block is built the same way.
            parcel.readInt()
            return AvatarPhotoMediaBlock()
        }

        override fun newArray(size: Int): Array<AvatarPhotoMediaBlock?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Uses the MediaBlock default unchanged.
     */
    override fun alreadySelectedUris(): List<Uri> {
        return super.alreadySelectedUris()
    }
}
