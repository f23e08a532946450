/*
 * Immutable analytics record holding the event name, string attributes and capture context.
 */
package com.app.mobile.services.tracker

data class BusinessEvent(
    val name: String,
    val info: Map<String, String>,
    val context: PXTracker.BusinessEventContext
)
