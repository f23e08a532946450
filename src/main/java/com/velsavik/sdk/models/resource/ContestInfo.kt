/*
 * Holds one contest entry's flags, type, title, host unit and version. It serves as a DataItem
 * keyed by id and can pass between Android components by Parcel or Java serialization.
 * writeToParcel writes all seven fields in constructor order, and Creator.createFromParcel reads
 * them back in that same order, so the two must change together. Booleans travel as the ints 1 and
 * 0.
 */
package com.velsavik.sdk.models.resource

import android.os.Parcel
import android.os.Parcelable
import com.velsavik.core.jackie.DataItem
import java.io.Serializable

data class ContestInfo(
        internal val id: String,
        val winner: Boolean = false,
        val excellent: Boolean = false,
        val contestType: Int = 0,
        val title: String? = null,
        val hostUnit: String? = null,
        val version: Int = 0,
) : DataItem, Parcelable, Serializable {

        /**
         * A no-argument instance has an empty id and every other field at its default.
         */
        constructor() : this("")

        override fun getId(): String {
                return id
        }

        fun isTribeContest(): Boolean {
                // Only types 2 and 3 count; for example, contestType 1 or the default 0 returns
                // false.
                return contestType == 2 || contestType == 3
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeInt(if (winner) 1 else 0)
                parcel.writeInt(if (excellent) 1 else 0)
                parcel.writeInt(contestType)
                parcel.writeString(title)
                parcel.writeString(hostUnit)
                parcel.writeInt(version)
        }

        class Creator : Parcelable.Creator<ContestInfo> {
                override fun createFromParcel(parcel: Parcel): ContestInfo {
                        // Reads are positional and must match the write order exactly; a null id
                        // string makes the !! throw.
                        return ContestInfo(
                                parcel.readString()!!,
                                parcel.readInt() != 0,
                                parcel.readInt() != 0,
                                parcel.readInt(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt()
                        )
                }

                override fun newArray(size: Int): Array<ContestInfo?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ContestInfo> = Creator()
        }
}
