/*
 * Enumerates two upload subscenes, licensing and quest, with no behaviour attached.
 */
package com.app.mobile.common.upload

enum class UploadSubscene {
    LICENSING,
    QUEST,
}
