/*
 * Carries the result of a photo check, as yes/no flags with optional text, and moves it between
 * Android components through a Parcel. writeToParcel and the Parcel constructor must use the same
 * field order. Booleans travel as ints (1 or 0) and strings as nullable strings, so null text
 * survives the round trip.
 */
package com.velsavik.sdk.models.creatorstudio

import android.os.Parcel
import android.os.Parcelable

data class InvitePhotoCheckObj (
	var needReplace: Boolean = false,
	var category: String? = null,
	var logo: Boolean = false,
	var peopleDescription: String? = null,
	var people: Boolean = false,
	var objectDescription: String? = null,
	var `object`: Boolean = false,
	var keyword: String? = null,
	var location: Boolean = false,
	var foodName: Boolean = false,
	var comment: String? = null
): Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<InvitePhotoCheckObj> = object : Parcelable.Creator<InvitePhotoCheckObj> {
			override fun createFromParcel(parcel: Parcel): InvitePhotoCheckObj {
				return InvitePhotoCheckObj(parcel)
			}

			override fun newArray(size: Int): Array<InvitePhotoCheckObj?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * Reads the values in exactly the order writeToParcel writes them; any nonzero int counts as
	 * true.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt() != 0,
		parcel.readString(),
		parcel.readInt() != 0,
		 parcel.readString(),
		parcel.readInt() != 0,
		parcel.readString(),
		parcel.readInt() != 0,
		 parcel.readString(),
		parcel.readInt() != 0,
		parcel.readInt() != 0,
		 parcel.readString()
	)

	override  fun describeContents(): Int {
		return 0
	}

	/**
	 * If the order changes, or a field is added on only one side, every later value is read into
	 * the wrong property.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
		writeInt(if(needReplace)1 else 0)
		writeString(category)
		writeInt(if(logo)1 else 0)
		writeString(peopleDescription)
		writeInt(if (people) 1 else 0)
		writeString(objectDescription)
		writeInt(if (`object`) 1 else 0)
		writeString(keyword)
		writeInt(if (location) 1 else 0)
		writeInt(if (foodName) 1 else 0)
		writeString(comment)
	}
}
