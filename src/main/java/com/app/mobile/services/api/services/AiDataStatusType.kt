/*
 * Progress state of AI data: in progress, done, or error.
 */
package com.app.mobile.services.api.services

enum class AiDataStatusType {
    IN_PROGRESS,
    DONE,
    ERROR
}
