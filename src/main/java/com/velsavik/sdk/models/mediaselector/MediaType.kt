/*
 * Maps display labels to media filter kinds; getMediaType returns ALL when no label matches.
 */
package com.velsavik.sdk.models.mediaselector

enum class MediaType(val value: String) {
    ALL("全部"),
    IMAGE("照片"),
    VIDEO("视频")
}

fun getMediaType(value: String): MediaType {
    for (type in MediaType.values()) {
        if (type.value == value) {
            return type
        }
    }
    return MediaType.ALL
}
