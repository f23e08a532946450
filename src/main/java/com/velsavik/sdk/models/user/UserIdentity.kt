/*
 * Carries a user's verification status and identity card details, which can be passed as an
 * Android Parcelable or through Java serialization. A companion helper turns a card type code
 * string into the nested IDCardType enum.
 */
package com.velsavik.sdk.models.user

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class UserIdentity(
        val verifyStatus: Int,
        val realName: String? = null,
        val idCardNumber: String? = null,
        val idCardType: String? = null
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes one int and then three strings. createFromParcel reads them back in this same
        // order, so changing one side without the other puts values into the wrong properties.
        out.writeInt(verifyStatus)
        out.writeString(realName)
        out.writeString(idCardNumber)
        out.writeString(idCardType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserIdentity> = object : Parcelable.Creator<UserIdentity> {
            override fun createFromParcel(parcel: Parcel): UserIdentity {
                return UserIdentity(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<UserIdentity?> {
                return arrayOfNulls(size)
            }
        }

        // Maps the server's id card type code to the enum
        @JvmStatic
        fun getCardType(idCardType: String): IDCardType {
            // Matching is exact: "3" gives HK_MACAU_PASS, and any unlisted code such as "4" falls
            // through to UNKNOWN.
            return when (idCardType) {
                "1" -> IDCardType.IDENTITY_CARD
                "2" -> IDCardType.PASSPORT
                "3" -> IDCardType.HK_MACAU_PASS
                else -> IDCardType.UNKNOWN
            }
        }
    }

    enum class IDCardType {
        IDENTITY_CARD,
        PASSPORT,
        HK_MACAU_PASS,
        UNKNOWN
    }
}
