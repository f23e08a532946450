/*
 * Groups five string fields for a photo upload signature, each defaulting to empty.
 */
package com.app.mobile.services.models

data class UploadPhotoSignature(
    val up: String = "",
    val ver: String = "",
    val cred: String = "",
    val date: String = "",
    val sig: String = ""
)
