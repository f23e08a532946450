/*
 * Four gender values, with UNSPECIFIED and OTHER kept as separate constants.
 */
package com.app.mobile.services.api.services

enum class UserGender {
    MALE,
    FEMALE,
    UNSPECIFIED,
    OTHER
}
