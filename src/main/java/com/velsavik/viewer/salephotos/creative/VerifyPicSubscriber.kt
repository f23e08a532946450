/*
 * Handles the server's duplicate check for a chosen photo: a non-empty title in the response marks
 * a duplicate, and anything else lets the photo pass.
 */
package com.velsavik.viewer.salephotos.creative

import android.text.TextUtils
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack

class VerifyPicSubscriber(
    private val callback: OnApplyCallBack?,
    private val model: CreativeUploadViewModel
) : PxSingleSubscriber<DataResponse<HashMap<String, String>>>() {

    override fun onSuccessful(data: DataResponse<HashMap<String, String>>) {
        val result =
            data.data
        if (result != null && result.isNotEmpty()) {
            // Only the first value is checked, and with several entries which one comes first
            // depends on HashMap order.
            val preTitle =
                result.values.iterator().next()
            if (TextUtils.isEmpty(preTitle).not()) {
                ToastUtil.toast("此图与${preTitle}重复")
                // On a duplicate with no callback, only the toast appears and checkPhotoLiveData
                // is not updated.
                if (callback != null)
                    callback.onApplyFail()
                return
            }
        }
        // A null or empty map, or a blank first title, counts as success; without a callback the
        // success carries model.filePath.
        if (callback == null) {
            model.checkPhotoLiveData.value = ApiResponse.success(model.filePath)
        } else {
            callback.onApplySuccess()
        }
    }
}
