/*
 * Enumerates exactly three resource kinds: single photo, photo group and video.
 */
package com.app.mobile.services.models

enum class ResourceType { PHOTO, PHOTO_GROUP, VIDEO }
