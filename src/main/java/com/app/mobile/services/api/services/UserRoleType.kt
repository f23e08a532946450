/*
 * Eight role constants, from SUPER_ADMIN to two signed photographer variants, matched by exact
 * name.
 */
package com.app.mobile.services.api.services

enum class UserRoleType {
    SUPER_ADMIN,
    ADMIN,
    AMBASSADOR,
    QUEST_JUDGE,
    TRUST_CONTRIBUTOR,
    OFFICIAL_ACCOUNT,
    SIGNED_PHOTOGRAPHER_CREATIVE,
    SIGNED_PHOTOGRAPHER_EDITORIAL
}
