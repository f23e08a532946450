/*
 * Opens the image selector for the upload fragment, filters out unsupported image types and sends
 * the first chosen path to the view model's photo check. The selector's OnApplyCallBack is handed
 * to checkPhoto together with the path.
 */
package com.velsavik.viewer.salephotos.creative

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.velsavik.viewer.mediaselector.listener.OnApplyListener

class OpenImageSelectorAction(
    private val requestCode: Int,
    private val fragment: CreativeUploadFragment
) : Function0<Unit> {

    override fun invoke() {
        SelectorBuilder.getCleanedInstance()
            .mediaType(MediaType.IMAGE)
            .setFilter(object : Filter {

                override fun onFilter(media: Media): Boolean {
                    if (MimeUtils.isNotSupportImageType(media.mimeType)) {
                        ToastUtil.toast(
                            fragment.getString(
                                R.string.support_jpg_and_jpeg
                            )
                        )
                        // True is returned only for unsupported types, so every rejected item
                        // shows its own toast.
                        return true
                    }
                    return false
                }
            })
            .setOnApplyListener(object : OnApplyListener {
                override fun onApply(paths: List<String>, callBack: OnApplyCallBack) {
                    // Only the first path is checked; an empty list would throw
                    // IndexOutOfBoundsException here.
                    fragment.creativeUploadViewModel.checkPhoto(paths[0], callBack)
                }
            })
            .requestCode(requestCode)
            .build(fragment)
    }
}
