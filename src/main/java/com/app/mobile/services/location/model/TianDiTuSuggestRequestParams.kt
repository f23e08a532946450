package com.app.mobile.services.location.model

/*
 * queryType
 * 1	普通分词搜索，默认为1
 * 2	模式分词(基于词典的分词结果，与1相互补充)
 * 3	地址分词
 * 4	智能排序检索
 * 5	仅匹配行政区规则(多个请用英文逗号分隔)
 * 6	非行政区划分词搜索
 * 7	空格查询
 * */
data class TianDiTuSuggestRequestParams(
    val keyWord: String,
    val level: Int = 12,
    val mapBound: String = "116.40976,39.89946,116.40976,39.89946",
    val queryType: Int = 4,
    val start: Int = 0,
    val count: Int = 10,
)
