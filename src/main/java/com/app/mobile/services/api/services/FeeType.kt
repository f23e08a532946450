/*
 * Fee types; PIXEL is the only constant this enum has.
 */
package com.app.mobile.services.api.services

enum class FeeType {
    PIXEL
}
