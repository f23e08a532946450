/*
 * Lists the discover page tabs, each pairing a display label with the type string that identifies
 * it.
 */
package com.velsavik.sdk.models.index

/**
 * 描述:发现页的分类
 */
enum class DiscoverCategoryEnum(val tabName: String,val tabType:String){
    FOR_YOU("猜你喜欢","for_you"),
    RECOMMEND("编辑推荐","recommend"),
    FRESH("新作","fresh"),
    VIDEO("视频","video"),
    GRAPHIC("专栏","graphic"),
    SET("影集","set")
}
