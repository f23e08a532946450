/*
 * Two swipe directions; name() and valueOf() use these exact constant names.
 */
package com.app.mobile.services.api.services

enum class SwipeDirection {
    LEFT,
    RIGHT
}
