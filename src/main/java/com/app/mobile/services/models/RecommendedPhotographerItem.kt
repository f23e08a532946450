/*
 * Holds a user with their cover photos, both defaulting empty.
 */
package com.app.mobile.services.models

data class RecommendedPhotographerItem(
  val coverPhotos: List<Photo> = emptyList(),
  val user: User = User(),
)
