/*
 * Bundles ak, sk and st with the target path, bucket, endpoint and region.
 */
package com.app.mobile.common.upload

data class CreatePayload(
    val ak: String,
    val sk: String,
    val st: String,
    val path: String,
    val bucket: String,
    val endpoint: String,
    val region: String
)
