/*
 * Bundles the minimum and maximum selection counts, the MediaType to pick and the WorksUploadType
 * into one immutable value whose generated equals compares all four fields.
 */
package com.velsavik.viewer.uploadv2.bean

import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.viewer.uploadv2.WorksUploadType

data class ItemUploadSetBean(
        /**
         * 最小选择数量
         */
        val minSelect: Int,
        /**
         * 最大选择数量
         */
        val maxSelect: Int,
        /**
         * 选择文件的类型
         */
        val mediaType: MediaType,
        /**
         * 上传类型
         */
        val uploadType: WorksUploadType
)
