package com.velsavik.core.rest

/**
 * Base of API responses: a status and an optional message.
 */
open class BaseResponse(
        val status: String? = null,
        val message: String? = null
)
