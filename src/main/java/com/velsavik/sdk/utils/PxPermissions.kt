/*
 * Wraps RxPermissions requests for storage and media access. The public methods pick a permission
 * list and a result handler and pass them to checkPermissions, except checkWritePermissions on API
 * Q and above. checkPermissions shows a reason through PermissionHandler when any permission is
 * still missing, requests them all, and reports the combined result to the handler and the caller.
 * Request errors are logged instead. MEDIA_PERMISSIONS is chosen once, from the running API level.
 */
package com.velsavik.sdk.utils

import android.app.Activity
import android.os.Build
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.PermissionReason
import com.tbruyelle.rxpermissions.RxPermissions

object PxPermissions {
    /**
     * API 33 and up asks for media location plus image and video reads, API 29 to 32 for media
     * location plus external storage read, older levels only for external storage write.
     */
    @JvmField
    val MEDIA_PERMISSIONS: List<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> listOf(
            android.Manifest.permission.ACCESS_MEDIA_LOCATION,
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO
        )

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> listOf(
            android.Manifest.permission.ACCESS_MEDIA_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
        )

        else -> listOf(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }


    @JvmStatic
    fun checkReadPermissions(activity: Activity?, callback: () -> Unit) {
        checkPermissions(activity, MEDIA_PERMISSIONS, callback = {
            if (it) {
                callback.invoke()
            } else {
                ToastUtil.toast("请在设置中开启存储权限")
            }
        })
    }


    @JvmStatic
    fun checkReadPermissionsAndHandleResult(activity: Activity?, callback: (Boolean) -> Unit) {
        // The raw Boolean is passed on, so the caller handles denial itself.
        checkPermissions(activity, MEDIA_PERMISSIONS, callback = callback)
    }

    /**
     * Behaves like checkReadPermissions, but takes a non-null Activity and a Runnable instead of a
     * Kotlin function.
     */
    @JvmStatic
    fun checkReadPermissionAndShowReason(
        activity: Activity,
        agreeCallback: Runnable
    ) {
        checkReadPermissionsAndHandleResult(activity) {
            if (it) {
                agreeCallback.run()
            } else {
                ToastUtil.toast("请在设置中开启存储权限")
            }
        }
    }


    @JvmStatic
    fun checkWritePermissions(activity: Activity?, callback: () -> Unit) {
        // Below Q the write permission is requested with the download reason text; from Q on the
        // callback runs at once with no check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            checkPermissions(activity,
                listOf(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ),
                reason = PermissionReason(description = App.getInstance()
                    .getString(R.string.request_download_permission)),
                callback = {
                    if (it) {
                        callback.invoke()
                    } else {
                        ToastUtil.toast("请在设置中开启存储权限")
                    }
                })
        } else {
            callback.invoke()
        }
    }


    private fun checkPermissions(
        activity: Activity?,
        permissions: List<String>,
        reason: PermissionReason = PermissionReason(),
        callback: (Boolean) -> Unit
    ) {
        // A null activity ends here: the callback is never called, so the caller learns neither
        // success nor denial.
        activity ?: return
        val handler = PermissionHandler(activity)
        // The reason is shown only when at least one permission is not yet granted, and before the
        // request is made.
        if (!checkPermissionsIsAllAllow(activity = activity,
                permissions = permissions)
        ) {
            handler.showRequestPermissionReason(reason = reason)
        }
        // request emits one Boolean that is true only when every listed permission is granted; for
        // example, images granted but video denied gives false.
        RxPermissions(activity)
            .request(*permissions.toTypedArray())
            .subscribe(
                {
                    if (it) {
                        handler
                            .agreePermission()
                    } else {
                        handler
                            .disagreePermission()
                    }


                    callback.invoke(it)
                }, {
                    // On an error the handler is told of a refusal and the exception is logged,
                    // but callback is not invoked.
                    handler
                        .disagreePermission()
                    ExceptionHandler.logException(it)
                }
            )
    }


    @JvmStatic
    fun checkPermissionsIsAllAllow(
        activity: Activity,
        permissions: List<String>
    ): Boolean {
        // Counts granted permissions and compares the count with the list size, so an empty list
        // yields true.
        var currentNum = 0
        permissions.forEach {
            RxPermissions(activity).isGranted(it).let {
                if (it) {
                    currentNum += 1
                }
            }
        }
        return currentNum == permissions.size
    }
}
