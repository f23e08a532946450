/*
 * Names the three API types: PRODUCTION, TEST and DEV.
 */
package com.velsavik.core.rest

enum class ApiType {
    PRODUCTION, TEST, DEV
}
