package com.app.mobile.services.api.core

/**
 * Runtime-retained marker annotation.
 *
 * @param description Textual explanation attached to the annotated element.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Important(val description: String)
