/*
 * Sends log text through RestManager's getAliLog as objId, with a contestId added in the second
 * overload.
 */
package com.velsavik.sdk.utils

import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import kotlin.jvm.JvmStatic

/**
 * @desc 上报日志
 */
class PxLogUtil {
    companion object {
        @JvmStatic
        fun addAliLog(log: String) {
            // Whatever getAliLog returns is not used here.
            RestManager.getInstance().getAliLog(RestQueryMap(
                "objId", log
            ))
        }

        @JvmStatic
        fun addAliLog(log: String, contestId: String) {
            RestManager.getInstance().getAliLog(
                RestQueryMap(
                    "objId", log,
                    "contestId", contestId
                )
            )
        }
    }
}
