/*
 * Resource types a comment can belong to: photo, photo group, video or gallery.
 */
package com.app.mobile.services.api.services

enum class CommentResourceType {
    PHOTO,
    PHOTO_GROUP,
    VIDEO,
    GALLERY
}
