/*
 * Turns a reverse geocoding result into location names and IDs for an invite upload. On success,
 * the country, province and city names are copied into the OSS info result, the current photo and
 * the draft box save info. The names are then sent to the server's sign location search, and its
 * first match supplies numeric country, province and city IDs. The request's subscription is added
 * to the view model's composite subscription, while forward geocoding results are ignored.
 */
package com.velsavik.viewer.salephotos.creative

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.imageupload.InviteOssInfoResult

class ReverseGeoCodeListener(
    private val result: InviteOssInfoResult,
    private val model: CreativeUploadViewModel
) : OnGetGeoCoderResultListener {

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
    }

    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        // A null result or any error code leaves all targets unchanged and sends no request.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            val countryName: String? =
                reverseGeoCodeResult.addressDetail.countryName
            // Strip the province/city suffixes so the names match the server's location data
            val provinceName: String =
                reverseGeoCodeResult.addressDetail.province
                    .replace("省", "")
                    .replace("市", "")
            // Only the city suffix is removed here, so a province and a city with the same base
            // name become equal strings, which the check below relies on.
            val cityNameFinal: String =
                reverseGeoCodeResult.addressDetail.city
                    .replace("市", "")
            // Each name is written only when non-blank, so an empty field keeps the old value in
            // all three targets; the draft box info is changed in place without being posted.
            if (!countryName.isNullOrBlank()) {
                result.data.countryName = countryName
                model.currentPhoto?.countryName = countryName
                val value = model.draftBoxSaveInfoLiveData.value
                value?.data?.countryName = countryName
            }
            if (provinceName.isNotBlank()) {
                result.data.provinceName = provinceName
                model.currentPhoto?.provinceName = provinceName
                val value = model.draftBoxSaveInfoLiveData.value
                value?.data?.provinceName = provinceName
            }
            if (cityNameFinal.isNotBlank()) {
                result.data.cityName = cityNameFinal
                model.currentPhoto?.cityName = cityNameFinal
                val value = model.draftBoxSaveInfoLiveData.value
                value?.data?.cityName = cityNameFinal
            }
            // The province is sent even when blank, because only the writes above are guarded.
            val params = RestQueryMap()
            params.put("provinceName", provinceName)
            params.put("signType", 2)
            // Municipalities have the same province and city name; only send the city when it differs
            if (provinceName != cityNameFinal) {
                params.put("cityName", cityNameFinal)
            }
            val signLocationSearchInfos =
                RestManager.getInstance().getSignLocationSearchInfos(params)
            val subscribe =
                signLocationSearchInfos.subscribe({
                    val data = it.data
                    // An empty match list changes nothing, and errors go to a plain
                    // ActionThrowable.
                    if (data.isNotEmpty()) {
                        val locationSearchInfo = data[0]
                        // The OSS result stores the IDs as strings, while the draft box info takes
                        // them unconverted.
                        result.data.country =
                            locationSearchInfo.countryId.toString()
                        result.data.province =
                            locationSearchInfo.provinceId.toString()
                        result.data.city =
                            locationSearchInfo.cityId.toString()
                        val value = model.draftBoxSaveInfoLiveData.value
                        value?.data?.apply {
                            country = locationSearchInfo.countryId
                            province = locationSearchInfo.provinceId
                            city = locationSearchInfo.cityId
                            // postValue is used because it works from any thread, unlike setting
                            // value; only the draft box change is published to observers.
                            model.draftBoxSaveInfoLiveData.postValue(ApiResponse.success(this))
                        }
                    }
                }, ActionThrowable())
            model.compositeSubscription.add(subscribe)
        }
    }
}
