/*
 * Lists the three sources an upload can come from: device, camera and library.
 */
package com.app.mobile.common.upload

enum class UploadWay {
    DEVICE,
    CAMERA,
    LIBRARY,
}
