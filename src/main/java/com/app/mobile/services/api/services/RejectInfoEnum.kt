package com.app.mobile.services.api.services

/**
 * Three reject info fields: cover photo, title and brief.
 */
enum class RejectInfoEnum {
    COVER_PHOTO,
    TITLE,
    BRIEF
}
