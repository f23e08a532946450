package com.velsavik.sdk.models

/**
 * <p>
 *  天地图请求参数
 * </p>
 *
 */
data class TianDiTuRequest (
    /**
     * 经度
     */
    var lon: String? = null,
    /**
     * 纬度
     */
    var lat: String? = null,
    /**
     * 版本
     */
    var ver: String = "1"
)
