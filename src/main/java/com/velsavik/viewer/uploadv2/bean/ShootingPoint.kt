package com.velsavik.viewer.uploadv2.bean

import com.velsavik.core.jackie.DataItem
import java.io.Serializable
import java.util.UUID

/**
 * Equality covers isSelect too, so toggling the selection changes equals and hashCode.
 */
data class ShootingPoint(
        /**
         * 地点名称
         */
        var name: String? = null,
        /**
         * 详细地址
         */
        var address: String? = null,
        var latLng: PxLatLng? = null,
        /**
         * 点击状态
         */
        var isSelect: Boolean = false
) : Serializable, DataItem {

    /**
     * Every call returns a different id, so it never matches across calls, even on the same
     * instance.
     */
    override fun getId(): String {
        // 每次调用都返回新的随机 uuid
        return UUID.randomUUID().toString()
    }
}
