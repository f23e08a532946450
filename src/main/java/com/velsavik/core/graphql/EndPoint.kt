/*
 * Holds the relative request path for fetching the for-you feed content.
 */
package com.velsavik.core.graphql

object EndPoint {

    // 获取首页feed content
    const val FOR_YOU_FEED_CONTENT = "discover/tab/forYouFeedContent"

}
