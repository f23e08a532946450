package com.velsavik.core.rest

import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil
import rx.SingleSubscriber

/**
 * 同一处理返回数据 返回为非200时的处理问题
 */
abstract class PxSingleSubscriber<T: BaseResponse> : SingleSubscriber<T>() {
    /**
     * This is final so subclasses cannot skip the check. Only the exact string "200" reaches
     * onSuccessful.
     */
    final override fun onSuccess(t: T) {
        if (t.status != "200"){
            onError(StatusIsNot200(t.message))
            return
        }
        onSuccessful(t)
    }

    override fun onError(t: Throwable) {
        // Status failures show the server message. Every other throwable goes to PxNetErrorUtils.
        if (t is StatusIsNot200) {
            statusIsNot200Message(t.message)
            return
        }
        PxNetErrorUtils.onError(t)
    }

    open fun statusIsNot200Message(message: String?) {
        // A null or empty server message shows no toast.
        if (message.isNullOrEmpty()) return
        ToastUtil.toast(message)
    }

    abstract fun onSuccessful(t: T)
}
