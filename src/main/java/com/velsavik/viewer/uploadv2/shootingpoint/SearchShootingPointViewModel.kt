/*
 * Runs a city-limited keyword search for points of interest through the Baidu map search SDK and
 * publishes the hits as shooting points. A caller invokes searchQuery, which either posts an error
 * at once or starts an asynchronous search. The answer comes back through the listener registered
 * in init, which turns the results into a list on placeListLiveData. The search client lives
 * exactly as long as the view model and is destroyed in onCleared.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import androidx.lifecycle.ViewModel
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.NetworkUtil
import com.velsavik.viewer.uploadv2.bean.PxLatLng
import com.velsavik.viewer.uploadv2.bean.ShootingPoint
import rx.subscriptions.CompositeSubscription

class SearchShootingPointViewModel : ViewModel() {
    private var poiSearch: PoiSearch
    private val compositeSubscription = CompositeSubscription()
    /**
     * Holds either a success with the list of points, or an error whose payload is a string
     * resource id (no network, or no city entered).
     */
    val placeListLiveData: PxLiveData<ApiResponse<List<ShootingPoint>>> = PxLiveData()
    init {
        poiSearch = PoiSearch.newInstance()
        poiSearch.setOnGetPoiSearchResultListener(object :OnGetPoiSearchResultListener{
            override fun onGetPoiResult(poiResult: PoiResult?) {
                // A null result or a null POI list posts nothing, so observers keep the previous
                // value.
                poiResult?.allPoi?.let {
                    val shootingPointList = ArrayList<ShootingPoint>()
                    it.forEach { info ->
                        // POIs without a location cannot be placed on the map
                        if (info.location != null) {
                            shootingPointList.add(ShootingPoint(info.name,info.address, PxLatLng(info.location.latitude,info.location.longitude)))
                        }

                    }
                    // If every POI lacks a location, an empty success list is posted rather than
                    // an error.
                    placeListLiveData.value = ApiResponse.success(shootingPointList)
                }
            }

            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {
            }

            override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {
            }

            override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
            }
        })
    }

    /**
     * The two checks run before any search, so an offline device gets the network error even when
     * the city is blank.
     */
    fun searchQuery(city: String,query: String){
        if (!NetworkUtil.isNetworkAvailable()) {
            placeListLiveData.value = ApiResponse.error(errorData = R.string.no_internet)
            return
        }
        if (city.isBlank()){
            placeListLiveData.value = ApiResponse.error(errorData = R.string.please_input_city_first)
            return
        }
        // Asks only for the first page (page 0) of at most 20 results, and cityLimit(true) keeps
        // hits inside the given city.
        poiSearch.searchInCity(PoiCitySearchOption().keyword(query).city(city).keyword(query)
            .pageNum(0).pageCapacity(20).cityLimit(true))
    }

    override fun onCleared() {
        compositeSubscription.clear()
        // Destroying the search client here releases the SDK object that the init block created.
        poiSearch.destroy()
    }
}
