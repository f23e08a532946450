/*
 * Carries one message's payload: title, body, image or video, typed link targets with parameters,
 * and attached image, resource and operator info, serializable inside a Dialogue.
 */
package com.velsavik.sdk.models.message

import com.velsavik.sdk.models.resource.VideoInfo
import java.io.Serializable

/**
 * Only msgType, sortMsg and imageInfo are var and can change after construction; every parameter
 * defaults to null, false or zero.
 */
data class MessageBean(val isVideo:Boolean = false,val video: VideoInfo? = null,val imgUrl:String? = null,val bodyContent:String? = null,val optTime:Long = 0,val pushLink:String? = null,val bodyTitle:String? = null,val imgLink:
String? = null, val imgLinkType: String? = null,var msgType:String? =  null, val bodyLink:String? = null, var sortMsg:String? = null, val bodyLinkType:String? = null, val imgLinkParameter:String?
= null, val bodyLinkParameter:String? = null,  var imageInfo:MessageImageInfo? = null,
val resourceInfo: MessageResourceInfo? = null,
                     val operatorInfo: MessageOperatorInfo? = null,
                     val commentId:String? = null
):Serializable
