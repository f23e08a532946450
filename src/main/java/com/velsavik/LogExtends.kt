/*
 * Logs a message at error level with a prefix naming the calling file and line, taken from the
 * current thread's stack trace. If building that prefix throws, the message is still logged
 * without it.
 */
package com.velsavik

import android.util.Log

/**
 * debug log
 */
fun Any.loge(msg: Any?, tag: String = "") {
    val STACK_TRACE_LEVEL = 3
    val stringBuffer = StringBuffer()
    try {
        val stackTrace = Thread.currentThread().stackTrace
        var callFileName = stackTrace[STACK_TRACE_LEVEL].fileName//调用的类文件
        var callMethodName = stackTrace[STACK_TRACE_LEVEL].methodName//调用的方法名称
        var callLine = stackTrace[STACK_TRACE_LEVEL].lineNumber//调用的行号
        // When frame 3 is still inside this file, the caller is one frame further out, so that
        // frame is read instead.
        if (callFileName == "LogExtends.kt") {
            callFileName = stackTrace[STACK_TRACE_LEVEL + 1].fileName
            callMethodName = stackTrace[STACK_TRACE_LEVEL + 1].methodName
            callLine = stackTrace[STACK_TRACE_LEVEL + 1].lineNumber
        }
        stringBuffer.append("(").append(callFileName)
                .append(":").append(callLine).append(")-->")
    } catch (e: Exception) {
        Log.e("500px+LogExtends.kt", "打印日志出现异常")
    }
    // A null message logs only a fixed notice, not the caller prefix.
    if (msg == null) {
        Log.e("500px+LogExtends.kt","msg为NUll")
    } else {
        // The tag is added to a fixed prefix, so with the default empty tag every call shares one
        // log tag.
        Log.e("500px-$tag", "$stringBuffer$msg")
    }
}
