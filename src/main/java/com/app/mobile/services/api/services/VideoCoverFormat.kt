/*
 * Three cover image formats; JPEG and JPG are distinct constants.
 */
package com.app.mobile.services.api.services

enum class VideoCoverFormat {
    JPEG,
    JPG,
    PNG
}
