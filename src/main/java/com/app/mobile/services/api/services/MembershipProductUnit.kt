/*
 * Three membership product unit constants, M, Y and W, in that order.
 */
package com.app.mobile.services.api.services

enum class MembershipProductUnit {
    M,
    Y,
    W,
}
