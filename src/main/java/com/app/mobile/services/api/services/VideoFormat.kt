/*
 * Two video container formats, MP4 and MOV, matched by exact name.
 */
package com.app.mobile.services.api.services

enum class VideoFormat {
    MP4,
    MOV
}
