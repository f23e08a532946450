package com.velsavik.sdk.models.imageupload

//文件校验
data class VerifyFile @JvmOverloads constructor(
    private val id:String,
    private val fileName:String, //文件名称
    private val size:Long, // 文件大小
    private val md5:String? = null
)
