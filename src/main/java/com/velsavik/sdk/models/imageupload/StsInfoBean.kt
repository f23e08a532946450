/*
 * Immutable holder of nullable strings: security token, access key pair, expiration, bucket,
 * endpoint and status, each defaulting to null.
 */
package com.velsavik.sdk.models.imageupload

data class StsInfoBean(val SecurityToken:String?=null,
                       val bucket:String?=null,
                       val endpoint:String?=null,
                       val AccessKeyId:String?=null,
                       val AccessKeySecret:String?=null,
                       val Expiration:String?=null,
                       val status:String?=null)
