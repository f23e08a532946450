/*
 * Coordinate pair whose longitude and latitude both default to 0.0 when absent.
 */
package com.app.mobile.services.location.model

data class Location(
    val lon: Double = 0.0,
    val lat: Double = 0.0
)
