/*
 * Returns DeviceInfoUtil.getDeviceId() unchanged, exposed as a suspend function.
 */
package com.app.mobile.services.usercenter

import com.app.mobile.services.utils.DeviceInfoUtil

internal suspend fun webCookiesDeviceId(): String {
    return DeviceInfoUtil.getDeviceId()
}
