/*
 * Following-feed action types: publishing a work or reposting one.
 */
package com.app.mobile.services.api.services

enum class FollowingActionType {
    PUBLISH,
    REPOST
}
