/*
 * Reports a failed photo check either to the view model's LiveData or to the selector callback
 * together with a toast.
 */
package com.velsavik.viewer.salephotos.creative

import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack

class CheckPhotoFailure(
    private val callback: OnApplyCallBack?,
    private val model: CreativeUploadViewModel
) : ActionThrowable() {

    override fun call(throwable: Throwable?) {
        super.call(throwable)
        // With a null callback the error reaches only observers of checkPhotoLiveData, and no
        // toast is shown on that path.
        if (callback == null) {
            model.checkPhotoLiveData.value = ApiResponse.error("图片校验失败")
        } else {
            callback.onApplyFail()
            ToastUtil.toast("图片校验失败")
        }
    }
}
