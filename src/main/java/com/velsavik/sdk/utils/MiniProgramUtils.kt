/*
 * Opens a WeChat mini program page for a task: openTaskMiniProgram builds a WXLaunchMiniProgram
 * request with the path from WebPathUtil and sends it through a WXAPI created with the app ID.
 * getWxMiniProgramType picks which build of the mini program opens, from the API environment in
 * Credentials.
 */
package com.velsavik.sdk.utils

import android.content.Context
import com.velsavik.core.rest.ApiType
import com.velsavik.core.rest.Credentials
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.jvm.JvmStatic

/**
 * des 小程序辅助类
 * **/
class MiniProgramUtils {

    companion object {

        /**
         * 跳转微信悬赏活动小程序
         * @param context 上下文对象
         * @param taskId 悬赏ID
         * */
        @JvmStatic
        fun openTaskMiniProgram(
            context: Context,
            taskId: String
        ) {
            val api = WXAPIFactory.createWXAPI(
                context,
                "WX_APP_ID_PLACEHOLDER"
            )
            val req = WXLaunchMiniProgram.Req().apply {
                userName = "MINI_PROGRAM_ID_PLACEHOLDER"
                path = WebPathUtil.getTaskMiniProgramUrl(taskId)
                miniprogramType = getWxMiniProgramType()
            }
            // The boolean from sendReq is ignored, so a failed launch gives no signal here.
            api.sendReq(req)
        }

        /**
         * 小程序版本类型：0 正式版，1 开发版，2 体验版
         * */
        @JvmStatic
        fun getWxMiniProgramType(): Int {
            // DEV maps to 1 and TEST to 2; every other ApiType opens the release build, 0.
            return when (Credentials.getUseApiType()) {
                ApiType.DEV -> 1
                ApiType.TEST -> 2
                else -> 0
            }
        }
    }

}
