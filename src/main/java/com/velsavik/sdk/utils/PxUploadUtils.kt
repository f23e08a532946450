/*
 * Drives the start of an upload of works. selectWorksToUpload first checks read storage
 * permission, then fetches the creator's user info, and only then shows UploadDialogFragment with
 * the upload limits from that response, passing the dialog to the caller's callback. Whether the
 * dialog appears depends on contract and uploader flags in the login preferences or, if none is
 * set, on isUpload, which also shows an explanation when uploading is switched off.
 * toUploadWithWorks takes a picker's result Intent and opens WorksUploadFragment in a headless
 * fragment stack activity with the chosen paths and upload type.
 */
package com.velsavik.sdk.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.creatorstudio.CUserInfo
import com.velsavik.viewer.uploadv2.UploadDialogFragment
import com.velsavik.viewer.uploadv2.WorksUploadType
import com.velsavik.viewer.uploadv2.WorksUploadUtil
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment

object PxUploadUtils {

    /**
     * 选择上传的作品
     *
     * @param requestCode 传给上传弹窗的请求码
     * @param action 上传弹窗显示后回调
     * @param disagreeOrClosePermissionActivity 存储权限不给
     *
     */
    @JvmStatic
    fun selectWorksToUpload(activity: FragmentActivity, requestCode: Int,
                            action: (dialog: DialogFragment) -> Unit, disagreeOrClosePermissionActivity: () -> Unit) {
        // The permission result arrives in the lambda. A value of true goes on to the user-info
        // request; false shows a toast asking the user to enable storage permission in settings
        // and then runs the denial callback.
        PxPermissions.checkReadPermissionsAndHandleResult(activity) {
            if (it) {
                RestManager.getInstance().cUserInfo.subscribe(object : PxSingleSubscriber<DataResponse<CUserInfo>>() {
                    override fun onSuccessful(result: DataResponse<CUserInfo>) {
                        val loginPreferences = App.getInstance().loginPreferences
                        // When the response has no data, nothing is shown and action is never
                        // invoked. The || chain stops at the first true flag, so isUpload and its
                        // possible alert run only for users who have none of the three flags.
                        result.data?.let {
                            if (loginPreferences.isCreativecontractphotographer
                                    || loginPreferences.isEditorialcontractphotographer
                                    || loginPreferences.isEditorVideoUploader
                                    || isUpload(activity)) {
                                // Fills the dialog arguments with the request code plus the user's
                                // signing identification and the single-contract upload count and
                                // limit from CUserInfo.
                                val dialog = UploadDialogFragment.newInstance(UploadDialogFragment.makeArgs(
                                        requestCode,
                                        it.signUploadIdentification,
                                        it.singleContractUploadAccessCount,
                                        it.singleContractUploadLimit))
                                dialog.showAllowingStateLoss(activity.supportFragmentManager, null)
                                action.invoke(dialog)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // When the request fails, the dialog is still shown, without the flag
                        // checks that the success path makes, with no identification and with zero
                        // count and limit. It uses plain show here, not showAllowingStateLoss.
                        val dialog = UploadDialogFragment.newInstance(UploadDialogFragment.makeArgs(
                                requestCode,
                                null,0,0))
                        dialog.show(activity.supportFragmentManager, null)
                        action.invoke(dialog)
                    }
                })
            } else {
                ToastUtil.toast("请在设置中开启存储权限")
                disagreeOrClosePermissionActivity.invoke()
            }
        }
    }

    @JvmStatic
    fun toUploadWithWorks(context: Context, data: Intent) {
        // Reads the picked paths from the result Intent; a missing upload-type extra, or one of
        // the wrong type, defaults to PHOTO.
        val pathList = WorksUploadUtil.obtainPathResult(data)
        val uploadType = data.getSerializableExtra(WorksUploadFragment.KEY_UPLOAD_TYPE) as? WorksUploadType
                ?: WorksUploadType.PHOTO
        // An empty selection opens nothing; a non-empty one is copied into an ArrayList for the
        // fragment arguments.
        if (pathList.isNotEmpty()) {
            HeadlessFragmentStackActivity.startInstance(context, WorksUploadFragment::class.java, WorksUploadFragment.makeArgs(uploadType, ArrayList<String>(pathList)))
        }
    }

    // 上传被关闭时弹窗提示原因
    @JvmStatic
    fun isUpload(activity: Activity): Boolean {
        val prefrences = App.getInstance().loginPreferences
        val uploadFlag = App.getInstance().loginPreferences.isUploadFlag
        // When uploading is off, shows an alert with the stored message, or with the default
        // maintenance text if that message is empty; the single button only dismisses the alert.
        if (!uploadFlag) {
            val uploadMsg = if (!TextUtils.isEmpty(prefrences.uploadFlagMessage)) prefrences.uploadFlagMessage else "系统维护中"

            AlertDialog.Builder(activity)
                    .setMessage(uploadMsg)
                    .setPositiveButton("我知道了") { dialog, which -> dialog.dismiss() }
                    .create()
                    .show()
        }
        // Returns the flag right after showing the alert; the caller does not wait for the user to
        // dismiss it.
        return uploadFlag
    }

}
