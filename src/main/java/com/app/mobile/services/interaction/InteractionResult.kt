/*
 * Models the outcome of a user interaction as cancel and success flags plus an attached data map.
 */
package com.app.mobile.services.interaction

data class InteractionResult(
  val isCancel: Boolean,
  val isSuccess: Boolean,
  val data: Map<String, Any> = emptyMap()
) {
  companion object {
    fun cancelled(data: Map<String, Any> = emptyMap()): InteractionResult =
      InteractionResult(isCancel = true, isSuccess = false, data = data)

    fun success(data: Map<String, Any> = emptyMap()): InteractionResult =
      InteractionResult(isCancel = false, isSuccess = true, data = data)

    /**
     * A failure has both flags false, which is what sets it apart from cancelled.
     */
    fun failure(data: Map<String, Any> = emptyMap()): InteractionResult =
      InteractionResult(isCancel = false, isSuccess = false, data = data)
  }
}
