/*
 * Resource types an editor's choice entry can hold.
 */
package com.app.mobile.services.api.services

enum class EditorsChoiceResourceType {
    PHOTO,
    PHOTO_GROUP,
    GALLERY,
    VIDEO
}
