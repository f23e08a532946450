/*
 * Turns a longitude and latitude into a LocationData address, and turns a keyword into a list of
 * suggested addresses. App.isCom() picks the backend: either the Amplify Geo plugin with an Amazon
 * Location place index, or a Retrofit client for the TianDiTu HTTP API. init must run first,
 * because it sets only the lateinit fields of the branch it picks, and later calls must take that
 * same branch. Each backend's results are mapped to LocationData by a parse helper, and suggestion
 * lists skip entries that isRepeat matches to one already kept. Most failures are caught and
 * returned as null or an empty list.
 */
package com.app.mobile.services.location

import android.content.Context
import android.util.Log

import aws.sdk.kotlin.services.location.model.Place
import aws.sdk.kotlin.services.location.model.SearchForTextResult
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForTextRequest
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForTextResponse

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.configuration.AmplifyOutputs
import com.amplifyframework.geo.GeoException
import com.amplifyframework.geo.location.AWSLocationGeoPlugin
import com.amplifyframework.geo.location.models.AmazonLocationPlace
import com.amplifyframework.geo.models.Coordinates
import com.amplifyframework.geo.models.Place as GeoPlace
import com.amplifyframework.geo.options.GeoSearchByCoordinatesOptions
import com.amplifyframework.geo.result.GeoSearchResult
import com.amplifyframework.kotlin.core.Amplify
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.location.model.Result
import com.app.mobile.services.location.model.Suggest
import com.app.mobile.services.location.model.TianDiTuLocationRequestParams
import com.app.mobile.services.location.model.TianDiTuLocationResult
import com.app.mobile.services.location.model.TianDiTuSuggestRequestParams
import com.app.mobile.services.location.model.TianDiTuSuggestResult
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonParser

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object LocationManager {
    private const val TAG = "LocationManager"
    /**
     * Sent as the tk query value by default on both TianDiTu requests.
     */
    private const val TIAN_DI_TU_KEY: String = "YOUR_TIANDITU_KEY"
    /**
     * Caps only the Amazon text search; the TianDiTu suggest request sets no count here.
     */
    private const val SUGGEST_MAX_RESULTS = 10
    /**
     * geoPlugin and placeIndexName are assigned only in the isCom branch of init, and
     * tianDiTuService only in the other branch. Reading an unassigned one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var geoPlugin: AWSLocationGeoPlugin
    private lateinit var placeIndexName: String
    private lateinit var tianDiTuService: ApiTianDiTuService

    fun init(context: Context) {
        if (App.isCom()) {
            geoPlugin = AWSLocationGeoPlugin()
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.addPlugin(geoPlugin)
            Amplify.configure(AmplifyOutputs.fromResource(R.raw.amplify_outputs), context)
            // The same raw resource is read a second time as plain JSON to get
            // geo.search_indices.default, the index name that comGetSuggestList passes. If any key
            // on that path is missing, init throws.
            context.resources.openRawResource(R.raw.amplify_outputs).bufferedReader()
                .use { reader ->
                    placeIndexName =
                        JsonParser.parseReader(reader).asJsonObject.getAsJsonObject("geo")
                            .getAsJsonObject("search_indices").get("default").asString
                }
        } else {
            // The base URL comes from the stub.server.url system property when it is set, and from
            // the TianDiTu host otherwise. Gson converts the JSON responses into the result
            // classes.
            tianDiTuService = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("stub.server.url") ?: "https://api.tianditu.gov.cn").build()
                .create(ApiTianDiTuService::class.java)
        }
    }

    suspend fun getLocationData(longitude: Double, latitude: Double): LocationData? {
        if (App.isCom()) {
            return comGetLocationData(longitude, latitude)
        } else {
            return cnGetLocationData(longitude, latitude)
        }
    }

    private suspend fun comGetLocationData(longitude: Double, latitude: Double): LocationData? {
        // Coordinates takes latitude first, while this file's methods take longitude first.
        val coordinates: Coordinates = Coordinates(latitude, longitude)
        val options: GeoSearchByCoordinatesOptions = GeoSearchByCoordinatesOptions.builder()
            .maxResults(1)
            .build()
        try {
            val results: GeoSearchResult =
                Amplify.Geo.searchByCoordinates(coordinates, options)
            // Only the first AmazonLocationPlace is mapped; places of other types are skipped, and
            // the method returns null if none is found.
            for (result: GeoPlace in results.places) {
                if (result is AmazonLocationPlace) {
                    return parseAmazonLocationPlace(result)
                }
            }
        } catch (error: GeoException) {
            Log.e(TAG, "Geocoding failed ${error.message}")
        }
        return null
    }

    /**
     * Uses two separate catches: a failed request or serialization returns null, and so does a
     * parse that throws. Both cases look the same to the caller.
     */
    private suspend fun cnGetLocationData(longitude: Double, latitude: Double): LocationData? {
        var result: TianDiTuLocationResult
        try {
            // The request parameters are sent as JSON text in the postStr query parameter, not as
            // a request body.
            val postStr: String = GsonUtil.gson.toJson(
                TianDiTuLocationRequestParams(longitude, latitude)
            )
            result = tianDiTuService.getLocation(postStr)
        } catch (e: Exception) {
            return null
        }
        try {
            // Returns null when the response has no result or a status other than "0".
            return pareseTianDiTuLocation(result)
        } catch (e: Exception) {
            return null
        }
    }

    suspend fun getSuggestList(keyword: String): List<LocationData> {
        if (App.isCom()) {
            return comGetSuggestList(keyword)
        } else {
            return cnGetSuggestList(keyword)
        }
    }

    private suspend fun comGetSuggestList(address: String): List<LocationData> {
        val result: MutableList<LocationData> = mutableListOf()
        try {
            // escapeHatch exposes the underlying Amazon Location SDK client. If it is null, the !!
            // throws, the catch below handles it, and an empty list is returned.
            val response: SearchPlaceIndexForTextResponse =
                geoPlugin.escapeHatch!!.searchPlaceIndexForText(SearchPlaceIndexForTextRequest {
                    this.indexName = placeIndexName
                    this.text = address
                    this.maxResults = SUGGEST_MAX_RESULTS
                })
            // Results keep their service order; entries with no place, no usable point, or a
            // duplicate address are skipped.
            for (place: SearchForTextResult in response.results) {
                val amazonPlace: Place = place.place ?: continue
                val locationData: LocationData = parseAmazonPlace(amazonPlace) ?: continue
                if (isRepeat(result, locationData)) continue
                result.add(locationData)
            }
        } catch (error: Exception) {
            Log.e(TAG, "Geocoding failed ${error.message}")
        }
        return result
    }

    private suspend fun cnGetSuggestList(keyword: String): List<LocationData> {
        try {
            val postStr: String =
                GsonUtil.gson.toJson(TianDiTuSuggestRequestParams(keyword))
            val response: TianDiTuSuggestResult = tianDiTuService.getSuggest(postStr)
            val queue: List<Suggest>? = response.suggests
            if (queue.isNullOrEmpty()) {
                return emptyList()
            } else {
                // Each suggestion is reverse-geocoded in its own async call inside this scope.
                // cnGetLocationData catches its own exceptions, so a failed lookup becomes a null
                // rather than cancelling the others.
                return coroutineScope {
                    // Example: "116.4,39.9" gives lon 116.4 and lat 39.9, while "116.4" or "a,b"
                    // is dropped before any request is sent.
                    queue.mapNotNull { suggest ->
                        val lonlat = suggest.lonlat.split(",")
                        // only entries of exactly "lon,lat" are resolved
                        if (lonlat.size != 2) return@mapNotNull null
                        val lon = lonlat[0].toDoubleOrNull()
                        val lat = lonlat[1].toDoubleOrNull()
                        if (lon != null && lat != null) {
                            async { cnGetLocationData(lon, lat) }
                        } else {
                            null
                        }
                    }.awaitAll().filterNotNull().run {
                        mutableListOf<LocationData>().apply {
                            this@run.forEach { locationData ->
                                if (!isRepeat(this, locationData)) add(locationData)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure in the suggest request or its parsing discards the whole list.
            e.printStackTrace()
            return emptyList()
        }
    }

    /**
     * Two entries count as repeats when city, state, country and locationText all match, whatever
     * their coordinates. Each check scans the whole list, so building a list of n entries costs up
     * to n² comparisons.
     */
    private fun isRepeat(list: List<LocationData>, locationData: LocationData): Boolean {
        if (list.isEmpty()) return false
        for (data in list) {
            if (data.city == locationData.city && data.state == locationData.state &&
                data.country == locationData.country && data.locationText == locationData.locationText
            ) {
                return true
            }
        }
        return false
    }

    private fun pareseTianDiTuLocation(
        tianDiTuLocationResult: TianDiTuLocationResult,
    ): LocationData? {
        var locationData: LocationData? = null
        val result: Result = tianDiTuLocationResult.result ?: return locationData
        val status: String? = tianDiTuLocationResult.status
        // Only status "0" produces data; any other value, or null, returns null.
        if (status == "0") {
            // Missing text fields become empty strings, but the location's lat and lon are read
            // without a null check.
            val country: String = result.addressComponent.nation ?: ""
            val state: String = result.addressComponent.province ?: ""
            val city: String = result.addressComponent.city ?: ""
            val label: String = result.formatted_address ?: ""
            val latitude: Double = result.location.lat
            val longitude: Double = result.location.lon
            locationData = LocationData(country, state, city, label, longitude, latitude)
        }
        return locationData
    }

    /**
     * point[0] fills the longitude argument and point[1] the latitude argument, in the same order
     * the other parsers pass them. A point with fewer than two values, or no geometry, gives null,
     * and extra values are ignored.
     */
    private fun parseAmazonPlace(place: Place): LocationData? {
        return place.geometry?.point?.let {
            if (it.size < 2) return null
            else return LocationData(
                place.country ?: "",
                place.region ?: "",
                place.municipality ?: "",
                place.label ?: "",
                it[0],
                it[1]
            )
        }
    }

    /**
     * Never returns null; missing text fields become empty strings.
     */
    private fun parseAmazonLocationPlace(place: AmazonLocationPlace): LocationData {
        val country: String = place.country ?: ""
        val state: String = place.region ?: ""
        val city: String = place.municipality ?: ""
        val label: String = place.label ?: ""
        val latitude: Double = place.coordinates.latitude
        val longitude: Double = place.coordinates.longitude
        return LocationData(country, state, city, label, longitude, latitude)
    }

    /**
     * Callers here pass only postStr, so type and tk come from the default values below.
     */
    interface ApiTianDiTuService {
        /**
         * Because the paths start with "/", they resolve against the host root, so any path part
         * of the base URL is dropped.
         */
        @GET("/geocoder")
        suspend fun getLocation(
            @Query("postStr") tianDiTuRequestJson: String,
            @Query("type") type: String = "geocode",
            @Query("tk") appKey: String = TIAN_DI_TU_KEY,
        ): TianDiTuLocationResult

        @GET("/v2/search")
        suspend fun getSuggest(
            @Query("postStr") tianDiTuRequestJson: String,
            @Query("tk") appKey: String = TIAN_DI_TU_KEY,
        ): TianDiTuSuggestResult
    }
}
