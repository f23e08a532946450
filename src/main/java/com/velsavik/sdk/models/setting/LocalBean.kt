package com.velsavik.sdk.models.setting

import java.io.Serializable

/**
 * 地区实体类
 */
data class LocalBean(
    //地区名
    var name: String = "",
    //是否选中
    var selected: Boolean = false,
    //地区级别
    var level: Level = Level.UN_DEFINE,
    //地区列表
    var localList: ArrayList<LocalBean> = arrayListOf(),
) : Serializable {

    /**
     * Java serialization stores enum values by name, so renaming an entry breaks previously
     * serialized LocalBean data.
     */
    enum class Level {
        //未定义
        UN_DEFINE,

        //国家
        COUNTRY,

        //省
        PROVINCE,

        //市
        CITY,

        //区县
        REGION
    }

    companion object {
        //中国
        const val CHINA = "中国"

        //其他国家
        const val OTHER_COUNTRY = "其他国家"
    }
}
