/*
 * Callback that receives the SDK response once a payment flow finishes.
 */
package com.velsavik.sdk.utils.pay

import com.tencent.mm.opensdk.modelbase.BaseResp

interface PayListener {

    fun onPayFinish(resp: BaseResp)
}
