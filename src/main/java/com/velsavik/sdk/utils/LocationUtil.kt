/*
 * Gates location-dependent actions: requestLocationServer first checks that a GPS or network
 * provider is on, then whether both location permissions are already allowed. If they are, it
 * sends the last known location to PxSensors and runs the callback; otherwise it shows
 * CheckPermissionDialogFragment, and that dialog's allow button starts the runtime request. A
 * denial is remembered in App's configPreferences, so the first denial only sets
 * isDenyLocationForever, while a later denial shows a dialog that opens the permission screen
 * chosen by device brand. Each brand-specific screen falls back to the standard app details
 * settings when starting it throws.
 */
package com.velsavik.sdk.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.viewer.CheckPermissionDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tbruyelle.rxpermissions.RxPermissions

/**
 * @desc 定位辅助类
 */
class LocationUtil {

    companion object {

        /**
         * Compared with Build.BRAND after lowercasing in gotoPermissionByBrand, so each value must
         * be lowercase to ever match.
         */
        private const val BRAND_XIAOMI = "xiaomi"
        private const val BRAND_HUAWEI = "huawei22"
        private const val BRAND_MEIZU = "meizu"
        private const val BRAND_REDMI = "redmi"

        private const val BRAND_HONOR = "honor"

        /**
         * 判断位置服务是否打开
         * */
        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // True when either provider is enabled, so network-only location counts as available;
            // permissions are not checked here.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        }

        /**
         * 检查定位是否可用，权限是否获得
         * */
        @JvmStatic
        fun requestLocationServer(activity: Activity, granted: () -> Unit) {
            // Returns after the toast, before any permission work, so granted never runs while
            // both providers are off.
            if (!isLocationEnabled(activity)) {
                ToastUtil.showToast(com.ixnoto.viewer.main.R.string.location_service_not_available)
                return
            }
            // Created before the check so the allow listener below can capture it and pass it on.
            val rxPermission = RxPermissions(activity)
            // The fast path needs both fine and coarse allowed; if either is missing, the
            // explanation dialog is shown instead.
            if (PxPermissions.checkPermissionsIsAllAllow(
                    activity,
                    ArrayList<String>().apply {
                        add(Manifest.permission.ACCESS_FINE_LOCATION)
                        add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    }
                )
            ) {
                configSensorsLocation(activity)
                granted()
            } else {
                // The dialog is built around the fine permission only, but the request it leads to
                // asks for both coarse and fine.
                val permissionDialogFragment = CheckPermissionDialogFragment.newInstance(
                        CheckPermissionDialogFragment.makeArgs(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                )
                // The runtime request starts only from this listener, and granted is called only
                // when that request reports a grant.
                permissionDialogFragment.setAllowListener {
                    LocationUtil.requestLocationPermission(
                        rxPermission,
                        activity,
                        granted
                    )
                }
                // For an Activity that is not a FragmentActivity nothing is shown, so neither the
                // request nor granted happens.
                if (activity is FragmentActivity) {
                    permissionDialogFragment.show(activity.supportFragmentManager, "CheckPermissionDialogFragment")
                }
            }
        }

        /**
         * 将收集到的位置信息发送给神策
         * */
        fun configSensorsLocation(context: Context) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // getProviders(true) lists only enabled providers; the loop returns at the first
            // cached fix, so at most one location is sent, and none if every provider returns
            // null.
            for (provider in locationManager.getProviders(true)) {
                locationManager.getLastKnownLocation(provider)?.apply {
                    PxSensors.setGPSLocation(this)
                    return
                }
            }
        }

        /**
         * RxPermissions emits true only when both requested permissions are granted, so one
         * refusal takes the denied branch.
         */
        private fun requestLocationPermission(rxPermission: RxPermissions, activity: Activity, granted: () -> Unit) {
            rxPermission
                    .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe({ isGranted ->
                if (isGranted) {
                    configSensorsLocation(activity)
                    granted()
                } else {
                    // The flag works as a one-time pass: the first denial only sets it, and every
                    // later denial shows the settings dialog. Nothing here resets it after a later
                    // grant.
                    val configPreferences = App.getInstance().configPreferences
                    if (configPreferences.isDenyLocationForever) {
                        AlertDialog.Builder(activity)
                                .setTitle(R.string.location_service_not_available)
                                .setMessage(R.string.open_location_service_in_settings)
                                .setPositiveButton(R.string.open_location) { dialog, witch ->
                                    gotoPermissionByBrand(activity)
                                    dialog.dismiss()
                                    // Reports the click to the Sensors auto-track helper with the
                                    // dialog and the pressed button.
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, witch)
                                }
                                .setNegativeButton(R.string.got_it, null)
                                .show()
                    } else {
                        configPreferences.isDenyLocationForever = true
                    }
                }
            }) { throwable -> ToastUtil.toast(throwable.toString()) }
        }

        /**
         * Xiaomi and Redmi share the MIUI editor, Honor shares the Huawei screen, and any other
         * brand goes straight to the system details page.
         */
        fun gotoPermissionByBrand(activity: Activity) {
            when (Build.BRAND.lowercase()) {
                BRAND_XIAOMI, BRAND_REDMI -> gotoMiuiPermission(activity)
                BRAND_MEIZU -> gotoMeizuPermission(activity)
                BRAND_HUAWEI,BRAND_HONOR -> gotoHuaweiPermission(activity)
                else -> activity.startActivity(getAppDetailSettingIntent(activity))
            }
        }

        private fun gotoMiuiPermission(activity: Activity) {
            // Tries the first MIUI editor activity, then a second class name, then the details
            // page; each startActivity exception moves on to the next target.
            try {
                Intent("miui.intent.action.APP_PERM_EDITOR").run {
                    setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                    )
                    putExtra("extra_pkgname", activity.packageName)
                    activity.startActivity(this)
                }
            } catch (e: Exception) {
                try {
                    Intent("miui.intent.action.APP_PERM_EDITOR").run {
                        setClassName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.permissions.permissions.AppPermissionsEditorActivity"
                        )
                        putExtra("extra_pkgname", activity.packageName)
                        activity.startActivity(this)
                    }
                } catch (e: java.lang.Exception) {
                    // The last fallback is not wrapped, so an exception here reaches the caller.
                    activity.startActivity(getAppDetailSettingIntent(activity))
                }
            }
        }

        private fun gotoMeizuPermission(activity: Activity) {
            try {
                Intent("com.meizu.safe.security.SHOW_APPSEC").run {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    // The package extra is this fixed string rather than activity.packageName.
                    putExtra("packageName", "com.ixnoto.viewer.main")
                    activity.startActivity(this)
                }
            } catch (e: Exception) {
                activity.startActivity(getAppDetailSettingIntent(activity))
            }
        }

        private fun gotoHuaweiPermission(activity: Activity) {
            try {
                Intent().run {
                    // Opens the main screen of the Huawei permission manager; no package extra is
                    // passed, so the screen is not pointed at this app.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.permissionmanager.ui.MainActivity"
                    )
                    activity.startActivity(this)
                }
            } catch (e: Exception) {
                activity.startActivity(getAppDetailSettingIntent(activity))
            }
        }

        /**
         * Shared last step for every brand path: the system details screen for this app, from a
         * URI such as package:<packageName>.
         */
        private fun getAppDetailSettingIntent(activity: Activity): Intent {
            return Intent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity.packageName, null)
            }
        }


    }

}
