/*
 * Declares eight push channels, among them LIKE, FOLLOW, REPOST and SYSTEM, as bare constants.
 */
package com.app.mobile.services.api.services

enum class PushChannel {
    LIKE,
    COMMENT_MENTION,
    FOLLOW,
    REPOST,
    FAVOR,
    DM,
    PHOTO,
    SYSTEM,
}
