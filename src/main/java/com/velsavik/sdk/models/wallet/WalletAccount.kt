/*
 * Holds one bank account used for wallet withdrawals and lets it be passed between Android
 * components as a Parcelable. writeToParcel writes the six fields in a fixed order, and CREATOR
 * reads them back in that same order, so the two must always be changed together.
 */
package com.velsavik.sdk.models.wallet

import android.os.Parcel
import android.os.Parcelable

class WalletAccount(
    /**
     * 账户id
     */
    val accountId: String,
    /**
     * 姓名
     */
    val accountName: String?,
    /**
     * 银行卡号
     */
    var accountNumber: String?,
    /**
     * 银行卡类别
     */
    var accountType: Int?,
    /**
     * 城市
     */
    var city: String?,
    /**
     * 支行
     */
    var branchBank: String?
) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletAccount> = object : Parcelable.Creator<WalletAccount> {
            // Reads must follow writeToParcel's write order exactly. accountId is asserted
            // non-null, so a parcel whose first string is null throws here.
            override fun createFromParcel(parcel: Parcel): WalletAccount {
                // accountType is preceded by a presence flag: 0 means null
                return WalletAccount(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<WalletAccount?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(accountName)
        parcel.writeString(accountNumber)
        // The local copy lets the mutable property be smart-cast to Int. For example, type 2 is
        // written as 1 then 2, while null is written as a single 0.
        val accountType = accountType
        if (accountType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(accountType)
        }
        parcel.writeString(city)
        parcel.writeString(branchBank)
    }

    override fun describeContents(): Int {
        return 0
    }
}
