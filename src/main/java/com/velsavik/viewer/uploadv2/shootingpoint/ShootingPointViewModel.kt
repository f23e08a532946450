/*
 * Resolves a map location into a display name and a full address for a shooting point, using Baidu
 * reverse geocoding. The constructor seeds both address LiveData values so observers show the
 * passed-in place before any lookup. getAddress starts a lookup, and the listener registered in
 * init writes the outcome back to addressNameLiveData and detailedAddressLiveData.
 * initCurrentLocation separately fetches the device position through an Rx subscription and posts
 * it on initLatLngLiveData. The geocoder and the subscriptions are released in onCleared.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.viewer.uploadv2.bean.ShootingPoint
import rx.subscriptions.CompositeSubscription

/**
 * addressName is used only to seed its LiveData, while detailedAddress is a property that each
 * successful reverse geocode overwrites.
 */
class ShootingPointViewModel (
    var latitude: Double,
    var longitude: Double,
    addressName: String,
    var detailedAddress: String
) : ViewModel() {
    val compositeSubscription = CompositeSubscription()
    val initLatLngLiveData = PxLiveData<ApiResponse<LatLng>>()
    val addressNameLiveData = PxLiveData<ApiResponse<String>>()
    val detailedAddressLiveData = PxLiveData<ApiResponse<String>>()
    private val geoCoder = GeoCoder.newInstance()
    init {
        addressNameLiveData.value = ApiResponse.success(addressName)
        detailedAddressLiveData.value = ApiResponse.success(detailedAddress)
        geoCoder?.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener{
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {

            }

            // Each outcome sets both LiveData values, so the name and the address shown together
            // always come from the same lookup.
            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
                    detailedAddress = reverseGeoCodeResult.address
                    if (reverseGeoCodeResult.poiList != null
                        && reverseGeoCodeResult.poiList.isNotEmpty()){
                        // Prefer the nearest POI's name, fall back to the full address
                        if (TextUtils.isEmpty(reverseGeoCodeResult.poiList[0].name)){
                            addressNameLiveData.value = ApiResponse.success(detailedAddress)
                        }else{
                            addressNameLiveData.value = ApiResponse.success(reverseGeoCodeResult.poiList[0].name)
                        }
                        detailedAddressLiveData.value = ApiResponse.success(detailedAddress)
                    } else {
                        // With no POIs, a non-empty address becomes both the name and the detail.
                        // For example, a result with address "A" and no POIs posts "A" twice.
                        if (!TextUtils.isEmpty(detailedAddress)){
                            addressNameLiveData.value = ApiResponse.success(detailedAddress)
                            detailedAddressLiveData.value = ApiResponse.success(detailedAddress)
                        } else {
                            // Errors here carry a string resource id for a fallback label, and the
                            // detail is cleared to an empty string.
                            addressNameLiveData.value = ApiResponse.error(R.string.somewhere_on_earth)
                            detailedAddressLiveData.value = ApiResponse.success("")
                        }
                    }
                }else{
                    // A failed lookup is handled the same way as a successful one that has no
                    // usable address.
                    addressNameLiveData.setValue(
                        ApiResponse.error(
                            R.string.somewhere_on_earth
                        )
                    )
                    detailedAddressLiveData.setValue(
                        ApiResponse.success(
                            ""
                        )
                    )
                }
            }

        })
    }


    fun initCurrentLocation(){
        // The emitted value is cast to a list of shooting points, and only the first entry is
        // read, so the success path needs a non-empty list.
        val subscribe = BaiduMapUtil.getReverseGeoCodeResult().subscribe(
            {
                val shootingPointList = it as List<ShootingPoint>
                // A missing coordinate becomes 0.0. For example, a point with a null latLng posts
                // LatLng(0.0, 0.0).
                initLatLngLiveData.value = ApiResponse.success(LatLng(shootingPointList[0].latLng?.lat?:0.0, shootingPointList[0].latLng?.lng?:0.0))
            }, {
                ExceptionHandler.logException(it)
                // An error result with a null payload tells observers that the position could not
                // be found.
                initLatLngLiveData.value = ApiResponse.error(null)
            }
        )
        // Adding the subscription lets onCleared cancel a request that is still running.
        compositeSubscription.add(subscribe)
    }

    fun getAddress(latLng: LatLng){
        // Returns immediately, and the result arrives later in onGetReverseGeoCodeResult.
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
    }

    override fun onCleared() {
        compositeSubscription.clear()
        geoCoder.destroy()
    }

}
