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

    private val uuid: String = UUID.randomUUID().toString()

    /**
     * The id is created once per instance, so repeated calls on the same instance return the
     * same id.
     */
    override fun getId(): String {
        // 每个实例只生成一次随机 uuid
        return uuid
    }
}
