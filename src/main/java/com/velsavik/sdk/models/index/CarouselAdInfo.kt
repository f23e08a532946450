package com.velsavik.sdk.models.index

/**
 *  发现页 轮播广告数据
 */
data class CarouselAdInfo(
        var configLabel: String? = "",//	配置的标签
        var configLinkUrl: String? = "",//	配图访问链接地址
        var configImageUrl: String? = "",//	配图资源地址
        var configType: String? = null,//	配图样式
        var configTitle: String? = ""//	配置的标题
)
