/*
 * Models one user entry with profile fields, login timestamps, and follower and followee counts
 * and states, and satisfies DataItem by reporting its nullable id.
 */
package com.velsavik.sdk.models.user

import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.url.Avatar
import com.velsavik.sdk.models.url.CoverUrl

data class UserFollow(

    internal val id: String? = null,
    var coverUrl: CoverUrl? = null,
    val createdTime: Long = 0,
    val lastlogin: Long = 0,
    val state: Int = 0,
    val about: String? = null,
    var userFollowedCount: Int = 0,
    val avatar: Avatar? = null,
    var userFollowedState: Boolean = false,
    val invitationId: String? = null,
    val lastLoginType: Int = 0,
    var userFolloweeCount: Int = 0,
    val invitationCode: String? = null,
    val linkScore: Long = 0,
    val nickName: String? = null,
    val firstlogin: Long = 0,
    val specification: Int = 0,
    val userName: String? = null,
    var userFolloweeState: Boolean = false,
    val userType: Int = 0
) : DataItem {
    /**
     * The id defaults to null, so this returns null for records built without one.
     */
    override fun getId(): String? = id
}
