/*
 * Error handler for the photo check that runs the base handling first, then routes the failure by
 * whether a selector callback was given.
 */
package com.velsavik.viewer.salephotos.creative

import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack

class CheckPhotoFailureAction(
    private val callback: OnApplyCallBack?,
    private val model: CreativeUploadViewModel
) : ActionThrowable() {

    override fun call(throwable: Throwable?) {
        super.call(throwable)
        // A non-null callback gets onApplyFail plus a toast; otherwise checkPhotoLiveData is set
        // through value, which must happen on the main thread.
        if (callback == null) {
            model.checkPhotoLiveData.value = ApiResponse.error("图片校验失败")
        } else {
            callback.onApplyFail()
            ToastUtil.toast("图片校验失败")
        }
    }
}
