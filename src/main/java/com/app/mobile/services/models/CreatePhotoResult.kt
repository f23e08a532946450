package com.app.mobile.services.models

/**
 * Result object for creating a photo, represents either a success or error result
 * from creating a photo.
 */
interface CreatePhotoResult
