package com.velsavik.sdk.models.photodetails

//传递授权信息等使用
data class UsageDetail(
    val usedAmount: Int? = null,
    val payedAndNotExpired: Boolean = false,
    val resourceInfo: UsageResource? = null,
    val expiredDate: Long? = null
)
