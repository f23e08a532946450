/*
 * Holds a file verification result; the MD5 check defaults to false.
 */
package com.velsavik.sdk.models.imageupload

data class VerifyFileResult(
    val id:String?=null,
    val fileMetaCheck: String?,
    val fileMd5Check:Boolean = false
)
