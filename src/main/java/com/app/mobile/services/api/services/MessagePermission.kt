/*
 * Four settings for who may send messages, from EVERYONE to NOBODY.
 */
package com.app.mobile.services.api.services

enum class MessagePermission {
    EVERYONE,
    FOLLOWING,
    MUTUAL,
    NOBODY,
}
