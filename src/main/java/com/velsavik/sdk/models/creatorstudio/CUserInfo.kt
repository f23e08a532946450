/*
 * Holds one nullable identification string and three integer counts; the integers default to zero.
 */
package com.velsavik.sdk.models.creatorstudio

data class CUserInfo(
        val signUploadIdentification: String? = null,
        val providerId: Int = 0,
        val singleContractUploadAccessCount: Int = 0,
        val singleContractUploadLimit: Int = 0
)
