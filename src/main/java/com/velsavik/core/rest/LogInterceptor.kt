/*
 * Logs the traffic of an OkHttp interceptor chain. It reads the request body into a string, passes
 * the request on, and loads the whole response body into memory. For URLs containing
 * "feedflow/index2" it then logs the status, URL, request headers, request body and response body.
 * The response goes back up the chain with its body still unread.
 */
package com.velsavik.core.rest

import com.velsavik.loge
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class LogInterceptor : Interceptor {

    private val TAG = "LogInterceptor"
    private val UTF8 = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val reqBody = request.body
        // Stays null when the request has no body, and is then logged as "null".
        var reqString: String? = null
        if (reqBody != null) {
            val buffer = Buffer()
            // Writes the body into a local buffer so its text can be read here without sending
            // anything.
            reqBody.writeTo(buffer)
            var charset: Charset = UTF8
            val contentType = reqBody.contentType()
            if (contentType != null) {
                // charset(UTF8) returns UTF-8 when the content type names no charset.
                charset = contentType.charset(UTF8)!!
            }
            reqString = buffer.readString(charset)
        }

        val t1 = System.nanoTime()
        val response = chain.proceed(request)

        val responseBody = response.body
        val source = responseBody!!.source()
        // Asking for Long.MAX_VALUE bytes makes the source load the entire body into its buffer.
        source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source.buffer
        var charset: Charset = UTF8
        val contentType = responseBody.contentType()
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8)!!
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
            }

        }

        // Reading from a clone leaves the source buffer intact, so the caller can still read the
        // body.
        val respString = buffer.clone().readString(charset)

       val url = response.request.url.toString()
        // Only this endpoint is logged; all other requests pass through silently.
        if (url.contains("feedflow/index2")){
            loge("收到响应: code:" + response.code + "\n"
                    + "请求url：" + response.request.url + "\n"
                    + "请求Header：" + response.request.headers + "\n"
                    + "请求body：" + reqString + "\n"
                    + "Response: " + respString)
        }
        return response
    }
}
