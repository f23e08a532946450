/*
 * Keeps a single payment listener in a lazily created shared instance and forwards each payment
 * response to it. Registering null keeps the previous listener, and a response arriving with no
 * listener is dropped.
 */
package com.velsavik.sdk.utils.pay

import com.tencent.mm.opensdk.modelbase.BaseResp

class PaymentManager {

    private var payListener:PayListener? = null

    fun register(payListener: PayListener?) {
        payListener?:return
        this.payListener = payListener
    }

    fun removeListener() {

        payListener = null
    }

    fun onPayCallback(resp:BaseResp) {

        payListener?.onPayFinish(resp)
    }

    companion object {

        @JvmStatic
        val sharedInstance by lazy { PaymentManager() }
    }
}
