/*
 * Holds one item as a parcelable value: its kind, an optional feature, a category, a title, a
 * cover photo id and URL, a hot-rank flag and a key. Two secondary constructors fill the fields
 * they omit with null or false. withFeature returns a copy with only the feature changed.
 * writeToParcel and Creator.createFromParcel must keep the same field order, so that a write
 * followed by a read rebuilds an equal item.
 */
package com.velsavik.sdk.models.discoverphoto

import android.os.Parcel
import android.os.Parcelable

data class DiscoverItem (
        val type: Type? = null,
        val feature: Feature? = null,
        val categoryId: String? = null,
        val title: String? = null,
        val coverPhotoId: String? =null,//图片的id
        val coverUrl: String?=null,//图片Url
        val hotRank: Boolean = false,
        val key: String? = null
): Parcelable {
    enum class Type {
        FEATURE, CATEGORY, TAG, SIMILAR, SEARCH
    }

    /**
     * Parceling stores the constant's name, not value, so renaming a constant changes what is
     * written while editing value does not.
     */
    enum class Feature(val value: String) {
        POPULAR("popular"),EDITOR_CHOICE("recommend"), UPCOMING("riseup"), FRESH("fresh"),RES_COVER("resCover")
    }

    constructor(type: Type? = null, feature: Feature? = null, categoryId: String? = null, title: String? = null, coverPhotoId: String? = null, coverUrl:String? = null,hotRank: Boolean = false): this(type, feature, categoryId, title, coverPhotoId,coverUrl, hotRank, null)
    /**
     * Leaves feature, categoryId and coverUrl null and hotRank false.
     */
    constructor(type: Type? = null, title: String? = null, coverPhotoId: String? = null, key: String? = null): this(type, null, null, title, coverPhotoId, null, false, key)


    fun withFeature(feature: Feature) = copy(feature = feature)


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 tells the reader whether an enum name follows, so it never calls
        // valueOf on a missing name.
        if (type == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        if (feature == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(feature.name)
        }
        parcel.writeString(categoryId)
        parcel.writeString(title)
        parcel.writeString(coverPhotoId)
        parcel.writeString(coverUrl)
        // The reader treats any nonzero int as true.
        parcel.writeInt(if (hotRank) 1 else 0)
        parcel.writeString(key)
    }

    class Creator : Parcelable.Creator<DiscoverItem> {
        override fun createFromParcel(parcel: Parcel): DiscoverItem {
            // Reads in exactly the order writeToParcel wrote; for example, a null type and FRESH
            // feature read as 0, then 1 and "FRESH".
            return DiscoverItem(
                if (parcel.readInt() == 0) null else Type.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Feature.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DiscoverItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoverItem> = Creator()
    }
}
