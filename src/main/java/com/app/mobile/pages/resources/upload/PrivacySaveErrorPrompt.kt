/*
 * Lists the kinds of prompt for a failed privacy save.
 */
package com.app.mobile.pages.resources.upload

enum class PrivacySaveErrorPrompt {
  AWARDED_CANNOT_BE_PRIVATE,
  DEFAULT
}
