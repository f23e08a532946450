/*
 * Carries a permission request's title and description and makes it Parcelable so it can be passed
 * inside a Bundle or Intent.
 */
package com.velsavik.sdk.models

import android.os.Parcel
import android.os.Parcelable

import com.app.mobile.App
import com.ixnoto.viewer.main.R

/**
 * Default values are read from App string resources at construction time, so using them requires
 * App.getInstance() to be available.
 */
data class PermissionReason(
        val title: String = App.getInstance().getString(R.string.use_write_permission_reason),
        val description: String = App.getInstance().getString(R.string.request_read_permission)
): Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes title before description; createFromParcel reads the two strings back in this same
     * order, so the two must stay in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(title)
            writeString(description)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionReason> = Creator()
    }

    class Creator: Parcelable.Creator<PermissionReason> {
        override fun createFromParcel(parcel: Parcel): PermissionReason {
            // Both reads are asserted non-null, so a parcel holding a null string here throws
            // instead of producing an object.
            return PermissionReason(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PermissionReason?> {
            return arrayOfNulls(size)
        }

    }
}
