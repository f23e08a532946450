/*
 * Declares the callback that brings a WeChat login response to a waiting caller.
 */
package com.app.mobile.services.oauth

import com.tencent.mm.opensdk.modelbase.BaseResp

interface WxLoginListener {
    fun loginFinish(resp: BaseResp?)
}
