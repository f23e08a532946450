/*
 * Icon image URL, width, height and whether it may be recolored.
 */
package com.app.mobile.services.models

data class RemoteConfigEventIcon(
  val url: String,
  val width: Int,
  val height: Int,
  val isRecolorable: Boolean,
)
