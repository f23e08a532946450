/*
 * Holds one user's profile text, relationship flags, counters, contact and account details, and
 * optional statistics, membership and terms objects as a single immutable value.
 */
package com.app.mobile.services.models

/**
 * Every parameter has a default, so User() builds an instance with zero counts, false flags, empty
 * lists and strings, and null for the nullable fields such as avatar, sex and dataSyncTerms. Being
 * a data class, equals, hashCode, toString and copy cover all these properties, so a change is
 * made with copy(...) rather than by mutation.
 */
data class User(
    val id: String = "",
    val username: String = "",
    val nickname: String = "",
    val displayName: String = "",
    val avatar: String? = null,
    val isBlockedByMe: Boolean = false,
    val isFollowedByMe: Boolean = false,
    val isFollowingMe: Boolean = false,
    val userType: List<String> = emptyList(),
    val level: String = "",
    val followeeCount: Int = 0,
    val followerCount: Int = 0,
    val likeCount: Int = 0,
    val galleryCount: Int = 0,
    val location: String = "",
    val questSkillPoint: Int = 0,
    val about: String = "",
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val address: String = "",
    val sex: String? = null,
    val cover: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val publicResourceCount: Int = 0,
    val publicGalleryCount: Int = 0,
    val contacts: List<UserContact> = emptyList(),
    val profileTabs: List<UserProfileTab> = emptyList(),
    val account: String = "",
    val birthday: String = "",
    val dataSyncTerms: Boolean? = null,
    val email: String = "",
    val phoneNumber: String = "",
    val isTOTPEnabled: Boolean = false,
    val hasPassword: Boolean = false,
    val isContributor: Boolean = false,
    val canViewStatistics: Boolean = false,
    val resourceStats: MyResourceStats? = null,
    val galleryStats: MyGalleryStats? = null,
    val membership: MembershipStatus? = null,
    val serviceTerms: UserServiceTerms? = null
)
