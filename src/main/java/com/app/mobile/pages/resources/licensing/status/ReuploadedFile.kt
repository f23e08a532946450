/*
 * Records the name, width and height of a reuploaded file.
 */
package com.app.mobile.pages.resources.licensing.status

data class ReuploadedFile(
    val fileName: String,
    val width: Int,
    val height: Int,
)
