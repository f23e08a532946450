/*
 * Holds a status, a message that defaults to empty, and an optional Release.
 */
package com.velsavik.sdk.models.imageupload

data class ReleaseResult(val status:String? = null,val message:String? = "",val releases: Release? = null)
