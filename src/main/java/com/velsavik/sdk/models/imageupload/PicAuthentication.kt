/*
 * Carries an image review result and makes it Parcelable by hand. writeToParcel writes each field
 * in a fixed order, with booleans as ints, and CREATOR reads them back in exactly that order.
 * Adding, removing or reordering a field means changing both sides the same way, or later values
 * are read into the wrong properties.
 */
package com.velsavik.sdk.models.imageupload

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片审核结果返回
 */
data class PicAuthentication(
        var logo: Boolean = false,
        var people: Boolean = false,
        var peopleDescription: String? = "",
        var `object`: Boolean = false,
        var objectDescription: String? = "",
        var keyword: String? = "",
        var needReplace: Boolean = false,
        var category: String? = "",
        var location: Boolean = false,
        var foodName: Boolean = false,
        var comment: String = ""
):Parcelable{
        companion object CREATOR : Parcelable.Creator<PicAuthentication> {
                override fun createFromParcel(parcel: Parcel): PicAuthentication {
                        // The argument order mirrors writeToParcel. Any nonzero int becomes true.
                        // comment takes !! because its property is non-null and writeToParcel
                        // always writes a non-null string there.
                        return PicAuthentication(
                                parcel.readInt()!=0,
                                parcel.readInt()!=0,
                                parcel.readString(),
                                parcel.readInt()!=0,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt()!=0,
                                parcel.readString(),
                                parcel.readInt()!=0,
                                parcel.readInt()!=0,
                                parcel.readString()!!)
                }

                /**
                 * Array slots start as null.
                 */
                override fun newArray(size: Int): Array<PicAuthentication?> {
                        return arrayOfNulls(size)
                }
        }

        /**
         * Zero, since no file descriptors are written.
         */
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // For example, logo = true writes 1, which createFromParcel reads back as true.
                out.writeInt(if (logo) 1 else 0)
                out.writeInt(if (people) 1 else 0)
                out.writeString(peopleDescription)
                out.writeInt(if (`object`) 1 else 0)
                out.writeString(objectDescription)
                out.writeString(keyword)
                out.writeInt(if (needReplace) 1 else 0)
                out.writeString(category)
                out.writeInt(if (location) 1 else 0)
                out.writeInt(if (foodName) 1 else 0)
                out.writeString(comment)
        }
}
