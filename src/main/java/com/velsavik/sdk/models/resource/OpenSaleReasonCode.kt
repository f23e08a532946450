/*
 * Carries one optional message across Android components by Parcel or Java serialization.
 * writeToParcel and createFromParcel move only that string, so a null message comes back as null.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OpenSaleReasonCode(
    val message: String? = null,
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    class Creator : Parcelable.Creator<OpenSaleReasonCode> {
        override fun createFromParcel(parcel: Parcel): OpenSaleReasonCode {
            return OpenSaleReasonCode(parcel.readString())
        }

        override fun newArray(size: Int): Array<OpenSaleReasonCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenSaleReasonCode> = Creator()
    }
}
