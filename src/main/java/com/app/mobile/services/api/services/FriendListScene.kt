/*
 * Friend list scenes; COMMENT_MENTION is the only entry.
 */
package com.app.mobile.services.api.services

enum class FriendListScene {
    COMMENT_MENTION
}
