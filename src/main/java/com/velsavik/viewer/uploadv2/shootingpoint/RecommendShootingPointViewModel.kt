/*
 * Loads shooting point suggestions for the screen. On construction it fetches the recent address
 * list. On demand it reverse geocodes either the given shooting point's coordinates or a
 * no-argument location, or fetches place details by id to fill in coordinates. Each result goes
 * into its own LiveData, and every request is added to one CompositeSubscription that onCleared
 * empties. Errors are only logged, so the matching LiveData keeps its previous value.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.ListResult
import com.velsavik.sdk.models.ResponseJsonResult
import com.velsavik.sdk.models.map.GoogleSearchPlaceDetail
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.viewer.uploadv2.bean.PxLatLng
import com.velsavik.viewer.uploadv2.bean.ShootingPoint
import com.velsavik.viewer.uploadv2.bean.UploadExtendedField

import rx.Observable
import rx.subscriptions.CompositeSubscription

class RecommendShootingPointViewModel constructor(val shootingPoint: ShootingPoint?) : ViewModel() {

    private val compositeSubscription = CompositeSubscription()
    val shootingPointsLiveData = PxLiveData<List<ShootingPoint>>()
    val recentAddressLiveData = PxLiveData<ApiResponse<List<UploadExtendedField>>>()
    val googleLocationLiveData = PxLiveData<ShootingPoint>()
    val noLocationLiveData = PxLiveData<Boolean>()

    /**
     * Runs once per ViewModel instance; a response whose items are null posts nothing and leaves
     * recentAddressLiveData unset.
     */
    init {
        compositeSubscription.add(RestManager.getInstance().getRecentAdressList(RestQueryMap()).subscribe( { result: ListResult<UploadExtendedField> ->
            result.items?.let {
                recentAddressLiveData.value = ApiResponse.success(it)
            }
        }) { ExceptionHandler.logException(it) })
    }

    fun imageLatLngObtainPoi() {
        val subscribe = BaiduMapUtil.getReverseGeoCodeResult(shootingPoint?.latLng)
                .subscribe({
                    shootingPointsLiveData.value = it
                }) { ExceptionHandler.logException(it) }
        compositeSubscription.add(subscribe)
    }

    fun deviceLocationObtainPoi() {
        // On success it also posts false to noLocationLiveData; on failure neither LiveData
        // changes.
        val subscription = BaiduMapUtil.getReverseGeoCodeResult()
                .subscribe({
                    shootingPointsLiveData.value = it
                    noLocationLiveData.value = false
                }) { ExceptionHandler.logException(it) }

        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        // clear unsubscribes every pending request, so results that arrive after the screen is
        // gone are not posted.
        compositeSubscription.clear()
    }

    fun loadGoogleSearchPlaceDetail(placeId: String, shootingPoint: ShootingPoint) {
        val searchPlaceDetail: Observable<ResponseJsonResult<GoogleSearchPlaceDetail>> = RestManager.getInstance().getGoogleSearchPlaceDetail(RestQueryMap("placeId", placeId))
        val subscription = searchPlaceDetail.subscribe({
            it.data?.let { searchPlaceDetail ->
                searchPlaceDetail.geometry?.location?.let { geometryLocation ->
                    shootingPoint.latLng = PxLatLng(geometryLocation.lat ?: 0.0, geometryLocation.lng ?: 0.0)
                    googleLocationLiveData.value = shootingPoint
                }
            }
        }, {
            ExceptionHandler.logException(it)
        })
        compositeSubscription.add(subscription)
    }

}
