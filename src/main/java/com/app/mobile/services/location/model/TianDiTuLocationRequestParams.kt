/*
 * Request parameters pairing longitude and latitude with a version that defaults to 1.
 */
package com.app.mobile.services.location.model

data class TianDiTuLocationRequestParams(
    val lon: Double,
    val lat: Double,
    val ver: Int = 1
)
