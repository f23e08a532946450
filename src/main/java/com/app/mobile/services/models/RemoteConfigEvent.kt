/*
 * A remote event link with its icon, in-app flag and login policy.
 */
package com.app.mobile.services.models

import com.app.mobile.services.api.services.RemoteConfigEventLoginPolicy

data class RemoteConfigEvent(
  val url: String,
  val icon: RemoteConfigEventIcon,
  val isInApp: Boolean,
  val loginPolicy: RemoteConfigEventLoginPolicy,
)
