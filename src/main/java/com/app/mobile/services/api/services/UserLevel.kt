/*
 * Five ordered levels, L1 to L5, whose ordinals run from 0 to 4.
 */
package com.app.mobile.services.api.services

enum class UserLevel {
    L1, L2, L3, L4, L5
}
