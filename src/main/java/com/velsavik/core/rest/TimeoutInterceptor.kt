/*
 * An OkHttp interceptor that gives a fixed set of request paths 3-second connect, read and write
 * timeouts and passes every other request through with the client's own timeouts.
 */
package com.velsavik.core.rest

import java.io.IOException
import java.util.HashSet
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {
    /**
     * Compared with the exact encoded path, so query strings are ignored but a trailing slash or a
     * different prefix does not match.
     */
    private val shortTimeOutPathSet = HashSet<String>().apply {
        add("/community/v2/user/serviceterms")//服务协议
        add("/user/v3/app/refreshToken")//刷新token
        add("/community/commonConfig")//公共配置

    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val path = chain.request().url.encodedPath

        return if (shortTimeOutPathSet.contains(path))
            chain.withConnectTimeout(3, TimeUnit.SECONDS)
                .withReadTimeout(3, TimeUnit.SECONDS)
                .withWriteTimeout(3, TimeUnit.SECONDS)
                .proceed(originalRequest)
        else
            chain.proceed(originalRequest)
    }
}
