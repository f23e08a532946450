/*
 * Groups exactly two packages, both required and non-null, so neither can be omitted.
 */
package com.velsavik.sdk.models.timestamp

data class TimestampPackages (
        val package1: TimestampPackage,
        val package2: TimestampPackage
)
