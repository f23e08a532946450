package com.velsavik.sdk.models.imageupload

import java.io.Serializable

/**
 * Every property must be Serializable, so InviteDraftBoxImagePhoto must be too, or serializing
 * throws NotSerializableException. isConfirmation is the only parameter without a default, so
 * every constructor call must pass it. equals and hashCode use all properties, including the var
 * ones, so changing any of them changes both.
 */
data class InviteDraftBoxImage(
    /**
     * 画风类型
     */
    val graphicalStyle: Int? = null,
    var country: Int? = null,
    /**
     * 签名信息
     */
    val trueSignature: String? = "",
    /**
     * 是否打开签名
     */
    var openSignature: Boolean = false,
    var city: Int? = null,
    /**
     * 签名信息
     */
    var signature: String? = "",
    /**
     * 描述
     */
    var description: String? = "",
    /**
     * 可提交邀请作品集数
     */
    val canSubmitCount: Int? = null,
    /**
     * 拍摄日期时间戳
     */
    var dateCameraShot: Long? = null,
    /**
     * 更新日期
     */
    val updateTime: Long? = null,
    /**
     * 是否自动从图片读取信息
     */
    val isAutoMeta: Int? = null,
    /**
     * 标题
     */
    var title: String? = "",
    /**
     * 总含有邀请作品集数
     */
    val totalCount: Int? = null,
    /**
     * 作品类型
     */
    val typeOfWork: Int? = null,
    /**
     * 用户ID
     */
    val userId: String? = "",
    /**
     * 版本号
     */
    val version: Int? = null,
    /**
     * 原始url
     */
    val url: String? = "",
    var province: Int? = null,
    val createdTime: Long? = null,
    /**
     * 编码
     */
    val id: String? = "",
    /**
     * 状态
     */
    val state: Int? = null,
    var category: String? = "",
    /**
     * 资产类型
     */
    val assetFamily: Int? = null,
    /**
     * 照片列表
     */
    var photos: List<InviteDraftBoxImagePhoto> = arrayListOf(),
    /**
     * 颜色type
     */
    var colorType: Int? = 0,

    var people: String? = "",

    var countryName: String? = "",

    var provinceName: String? = "",

    var cityName: String? = "",
    /**
     * 地址
     */
    var location: String? = "",
    var isConfirmation: String?

): Serializable
