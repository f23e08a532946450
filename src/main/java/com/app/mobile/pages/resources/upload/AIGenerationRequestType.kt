/*
 * Four AI generation targets: a title or description, for one photo or a photo group.
 */
package com.app.mobile.pages.resources.upload

enum class AIGenerationRequestType {
    PHOTO_TITLE,
    PHOTO_DESCRIPTION,
    PHOTO_GROUP_TITLE,
    PHOTO_GROUP_DESCRIPTION,
}
