/*
 * Bridges web-page JavaScript calls to the hosting WebViewActivity for contributor uploads and
 * sign-up. An upload request moves to the UI thread, waits for read permission and fetches the
 * contributor's user info. It then shows an upload dialog seeded with the sign-upload
 * identification and the per-contract count and limit. If the request fails, the dialog still
 * opens, with a null identification and zero counts. Each dialog that is shown is passed to the
 * constructor's action callback.
 */
package com.velsavik.sdk.webview

import android.webkit.JavascriptInterface

import androidx.fragment.app.DialogFragment

import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.creatorstudio.CUserInfo
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.viewer.uploadv2.UploadDialogFragment

class SignUploadJS(
    private val activity: WebViewActivity,
    private val action: (uploadFragment: DialogFragment) -> Unit,
) {

    @JavascriptInterface
    fun contributorSignUserUpload() {
        // JavascriptInterface methods are called on a background thread, so the permission check
        // and the fragment work are moved onto the UI thread.
        activity.runOnUiThread {
            PxPermissions.checkReadPermissions(activity) {
                RestManager.getInstance()
                    .cUserInfo
                    .subscribe(object : PxSingleSubscriber<DataResponse<CUserInfo>>() {
                        override fun onSuccessful(t: DataResponse<CUserInfo>) {
                            // A successful response with null data shows no dialog and never calls
                            // action.
                            val data = t.data ?: return
                            // 7898 is the upload dialog's request code
                            val uploadFragment = UploadDialogFragment.newInstance(
                                UploadDialogFragment.makeArgs(
                                    7898,
                                    data.signUploadIdentification,
                                    data.singleContractUploadAccessCount,
                                    data.singleContractUploadLimit
                                )
                            )
                            uploadFragment?.run {
                                // The qualified this selects the bridge's activity, because inside
                                // run the receiver is the fragment.
                                show(this@SignUploadJS.activity.supportFragmentManager, null)
                                action.invoke(this)
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // Fallback arguments with no identification and a zero count and
                            // limit, so the user still gets an upload dialog after a failed
                            // lookup.
                            val uploadFragment = UploadDialogFragment.newInstance(
                                UploadDialogFragment.makeArgs(
                                    7898,
                                    null, 0, 0
                                )
                            )
                            uploadFragment.run {
                                show(this@SignUploadJS.activity.supportFragmentManager, null)
                                action.invoke(this)
                            }
                        }
                    })
            }
        }

    }

    @JavascriptInterface
    fun contributorNewUserSignAgreement() {
        // Delegates straight to the activity, with no switch to the UI thread here.
        activity.newUserSign()
    }

}
