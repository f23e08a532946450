/*
 * Handles a failed contribute request: it runs the base throwable handling first and then shows a
 * fixed toast.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute

import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.utils.ToastUtil

class ContributeErrorAction : ActionThrowable() {
    override fun call(throwable: Throwable?) {
        super.call(throwable)
        ToastUtil.toast("投稿失败")
    }
}
