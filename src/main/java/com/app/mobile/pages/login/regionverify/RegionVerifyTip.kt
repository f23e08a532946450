/*
 * A tip is a resource id, a server error code with its message, or an unknown-error marker.
 */
package com.app.mobile.pages.login.regionverify

/**
 * 纯数据提示。
 */
sealed interface RegionVerifyTip {
    data class Res(val id: Int) : RegionVerifyTip
    data class Server(val errorCode: String, val errorMessage: String) : RegionVerifyTip
    data object UnknownError : RegionVerifyTip
}
