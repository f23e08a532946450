package com.velsavik.sdk.models.pointreport

/**
 * Latitude and longitude default to 0.0 rather than null when not supplied.
 */
data class ClientInfo(
    val anonymousId: String? = null, // 匿名id
    val manufacturer: String? = null, // 手机厂商
    val area: String? = null, // 地区
    val province: String? = null, // 省，中国
    val city: String? = null, // 城市，中国
    val latitude: Double = 0.0, // 纬度
    val longitude: Double = 0.0, // 经度
)
