/*
 * Carries an optional place name, detailed address and PxLatLng location, all defaulting to null,
 * and implements Serializable so it can go through Java serialization.
 */
package com.velsavik.viewer.uploadv2.bean

import java.io.Serializable

data class UploadExtendedField(
        /**
         * 地点名称
         */
        var mapText: String? = null,
        /**
         * 详细地址
         */
        var detailedAddress: String? = null,
        var location: PxLatLng? = null
) : Serializable
