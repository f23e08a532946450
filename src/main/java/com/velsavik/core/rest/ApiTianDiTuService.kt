/*
 * Retrofit call to a geocoder endpoint returning an RxJava Observable of TianDiTuAddress; Kotlin
 * callers may omit type and tk to use their defaults, while Java callers must pass all three.
 */
package com.velsavik.core.rest

import com.velsavik.sdk.models.TianDiTuAddress
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface ApiTianDiTuService {
    @GET("/geocoder")
    fun getAddress(
            @Query("postStr") tianDiTuRequestJson: String?,
            @Query("type") type: String? = "geocode",
            @Query("tk") appKey: String? = "YOUR_TIANDITU_KEY"   //天地图申请的应用的访问密钥
    ): Observable<TianDiTuAddress>
}
