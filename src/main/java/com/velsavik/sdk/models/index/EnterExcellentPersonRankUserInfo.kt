package com.velsavik.sdk.models.index

import java.io.Serializable

/**
 * 描述:入驻优作名人排行榜的个人数据
 */
data class EnterExcellentPersonRankUserInfo(
        val rankType:String ?=null,//	榜单类型
        val myRankSort:Int = 0,//		名次
        val showNewIconResourceYear: Boolean = false,//	是否显示发稿图标
        val showNewIconUserYear: Boolean = false//	是否显示去年冠军图标
):Serializable
