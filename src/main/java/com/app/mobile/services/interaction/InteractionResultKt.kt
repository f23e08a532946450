/*
 * Flattens an InteractionResult into a method-channel map, exposing isCancel under the key
 * isCancelled.
 */
package com.app.mobile.services.interaction

fun InteractionResult.toMethodChannelMap(): Map<String, Any> = mapOf(
  "isCancelled" to isCancel,
  "isSuccess" to isSuccess,
  "data" to data
)
