/*
 * A gallery entry with fixed fields and one changeable membership flag.
 */
package com.app.mobile.pages.resources.gallery

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class GalleryItem(
  val id: String,
  val name: String,
  val count: Int,
  val cover: String,
  val isPrivate: Boolean,
  isInGalleryInit: Boolean,
) {
  /**
   * This is Compose state that starts from isInGalleryInit, so a write recomposes whatever reads
   * it.
   */
  var isInGallery by mutableStateOf(isInGalleryInit)
}
