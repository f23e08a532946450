package com.velsavik.viewer.uploadv2.bean

import java.io.Serializable

/**
 * A map position in degrees, kept with a shooting point and sent as the works' location.
 */
data class PxLatLng(
        var lat: Double = 0.0,
        var lng: Double = 0.0
) : Serializable
