/*
 * Maps photo category id strings to display names through a lazily built, insertion-ordered map;
 * getCategoryName returns null for a null id or any id not in the map.
 */
package com.velsavik.sdk.utils

object PxPhotoCategoryUtils {

    private val photoCategories  by lazy {
        linkedMapOf(
            "43" to "自然风光",
            "5" to "城市风光",
            "16" to "肖像",
            "36" to "建筑",
            "2" to "动物",
            "14" to "植物",
            "19" to "静物",
            "15" to "微距",
            "45" to "人文纪实",
            "46" to "航拍",
            "47" to "夜景",
            "9" to "时尚",
            "22" to "水下",
            "17" to "舞台演出",
            "11" to "极简抽象",
            "3" to "黑白",
            "0" to "未分类"
        )
    }

    @JvmStatic
    fun getCategoryName(categoryId: String?): String? {
        return photoCategories[categoryId]
    }
}
