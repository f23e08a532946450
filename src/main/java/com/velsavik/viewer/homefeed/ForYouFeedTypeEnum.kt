/*
 * Marks which payload a For You entry carries.
 */
package com.velsavik.viewer.homefeed

enum class ForYouFeedTypeEnum {
    PHOTO,
    PHOTOGRAPHER
}
