/*
 * Describes a paged list request by endpoint, query map and list identifier, paging either by page
 * number or by a token from the response. Being Serializable, params and any currentPage or
 * nextPage values must serialize too.
 */
package com.velsavik.core.rest

import java.io.Serializable

data class RestBinderItem(
    val endpoint: String,
    val params: RestQueryMap,
    val listIdentifier: String,
    val isIndexedPagination: Boolean = true, //是否按照页码加载更多
    val nextTokenResponseBodyKey: String? = null,  // 当isIndexedPagination为false的时候表示取下一次请求的token在本次响应体内字段的名称
    val nextPageQueryParamName: String? = null, // 当isIndexedPagination为false的时候表示下一次请求的token放在请求内字段的名称
    val currentPage: Any? = null, //当前页码
    val nextPage: Any? = null,//下一页号吗
    val forceNewResponse: Boolean = true,//是否刷新 true刷新false加载更多
) : Serializable
