/*
 * Carries mobile and verificationCode, with source fixed at 1 for every instance.
 */
package com.velsavik.sdk.models.creatorstudio

class SignOnePicRequest (
    val mobile: String? = null,
    val verificationCode: String? = null
) {
    val source: Int = 1
}
