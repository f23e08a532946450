/*
 * Parcelable record of place names plus coordinates that formats those names two ways, with order
 * and separators chosen by App.isCn(). writeToParcel and CREATOR must keep the same field order,
 * since Parcel values are read back by position.
 */
package com.app.mobile.services.location

import android.os.Parcel
import android.os.Parcelable
import com.app.mobile.App

data class LocationData(
    val country: String,
    val state: String,
    val city: String,
    val locationText: String,
    val longitude: Double,
    val latitude: Double,
) : Parcelable {
    /** 用于显示的地名（国家、省/州、城市，跳过空项） */
    fun getDisplayLocation(): String {
        // Example: country "A", state "", city "C" gives "A/C" when isCn, else "C, A"; the order
        // flips and empty parts are dropped.
        return (if (App.isCn()) listOf(country, state, city) else listOf(city, state, country))
            .filter { it.isNotEmpty() }
            .joinToString(if (App.isCn()) "/" else ", ")
    }

    /** 用于存储到照片中的名称（只包含地点名，不包含经纬度） */
    fun getExifLocationText(): String {
        // Outside CN mode the free-form locationText is used, so the separate name fields are
        // ignored here.
        if (!App.isCn()) return locationText.trim()
        val provinceTrim = state.trim()
        val cityTrim = city.trim()
        // The city is blanked when it equals the province, so a place like state "北京市", city "北京市"
        // yields "北京" once.
        return listOf(country, provinceTrim, if (provinceTrim == cityTrim) "" else cityTrim)
            .map {
                // Suffix "省" is stripped before "市", so each part loses at most one of each, in
                // that order.
                it.trim()
                    .removeSuffix("省")
                    .removeSuffix("市")
            }
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }

    companion object CREATOR : Parcelable.Creator<LocationData> {
        /**
         * Reads strings then doubles in exactly the order writeToParcel writes them, so longitude
         * comes before latitude.
         */
        override fun createFromParcel(parcel: Parcel) = LocationData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble()
        )

        override fun newArray(size: Int): Array<LocationData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(country)
        dest.writeString(state)
        dest.writeString(city)
        dest.writeString(locationText)
        dest.writeDouble(longitude)
        dest.writeDouble(latitude)
    }

    override fun describeContents(): Int {
        return 0
    }
}
