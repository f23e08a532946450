/*
 * An error carrying a message; it extends Throwable directly, not Exception.
 */
package com.velsavik.core.rest

class StatusIsNot200(message: String?): Throwable(message) {
}
