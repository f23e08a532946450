/*
 * Two entry kinds, FIRST and MULTIPLE; valueOf needs the exact name.
 */
package com.app.mobile.services.api.services

enum class UserEntryType {
    FIRST,
    MULTIPLE
}
