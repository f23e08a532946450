/*
 * Requests and checks storage, media and camera runtime permissions, picking the permission set by
 * Android version. The request methods only launch the caller's ActivityResultLauncher, so grants
 * arrive in that launcher's callback. The check methods read current grants through App.instance,
 * which must already exist.
 */
package com.app.mobile.services.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.app.mobile.App

object Permission {
    private val externalPermission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * API 34+ adds READ_MEDIA_VISUAL_USER_SELECTED so the user can grant partial access, and API
     * 33 asks for the media types. API 30 to 32 use READ_EXTERNAL_STORAGE plus
     * ACCESS_MEDIA_LOCATION, and older versions ask for READ_EXTERNAL_STORAGE only.
     */
    fun requestMediaPermission(launcher: ActivityResultLauncher<Array<String>>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            launcher.launch(
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                )
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                )
            )
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            launcher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                )
            )
        } else {
            launcher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            )
        }
    }

    fun checkExternalPermission(): Boolean {
        // True only when both read and write external storage are granted.
        return externalPermission.all {
            ContextCompat.checkSelfPermission(App.instance, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestExternalPermission(launcher: ActivityResultLauncher<Array<String>>) {
        launcher.launch(externalPermission)
    }

    fun shouldRequestCameraPermission(): Boolean {
        // Reads the permissions the manifest requests; a null list counts as not declared.
        val packageInfo = App.instance.packageManager.getPackageInfo(App.instance.packageName, PackageManager.GET_PERMISSIONS)
        return packageInfo.requestedPermissions?.contains(Manifest.permission.CAMERA) == true
    }

    fun checkCameraPermission(): Boolean {
        // If the manifest does not declare CAMERA, no grant is needed and this reports true.
        if (!shouldRequestCameraPermission()) return true
        return ContextCompat.checkSelfPermission(App.instance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    fun requestCameraPermission(launcher: ActivityResultLauncher<Array<String>>) {
        launcher.launch(arrayOf(Manifest.permission.CAMERA))
    }

    /**
     * As checkMediaPermission uses them: ALL means full access, SOME means only user-selected
     * media, and NONE means no access.
     */
    enum class PhotoPermissionStatus {
        ALL, SOME, NONE
    }

    /**
     * Order matters. On API 33+ either images or video alone counts as ALL. Only after that does
     * API 34+ partial selection give SOME. A granted READ_EXTERNAL_STORAGE, checked on every
     * version, also gives ALL. For example, API 34 with only the user-selected grant returns SOME.
     */
    fun checkMediaPermission(): PhotoPermissionStatus {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED)) {
            PhotoPermissionStatus.ALL
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
            PhotoPermissionStatus.SOME
        } else if (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PhotoPermissionStatus.ALL
        } else {
            PhotoPermissionStatus.NONE
        }
    }
}
