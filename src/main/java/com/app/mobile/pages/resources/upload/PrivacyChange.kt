/*
 * Records an item's privacy before editing, possibly null, and the privacy to submit.
 */
package com.app.mobile.pages.resources.upload

import com.app.mobile.services.api.services.PhotoPrivacy

data class PrivacyChange(
  val id: String,
  val initialPrivacy: PhotoPrivacy?,
  val submitPrivacy: PhotoPrivacy
)
