/*
 * OkHttp interceptor that repeats a request while the response code is outside 200–299, up to
 * maxRetry extra times.
 */
package com.velsavik.core.picasso;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RetryIntercepter implements Interceptor {
    public int maxRetry;//最大重试次数

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
        System.out.println("retryNum=" + retryNum);
        // An IOException from proceed is not retried and leaves the method at once.
        Response response = chain.proceed(request);
        //如果请求失败，且重试次数小于最大重试次数，那么不断重新请求
        while (!response.isSuccessful() && retryNum < maxRetry) {
            retryNum++;
            System.out.println("retryNum=" + retryNum);
            // OkHttp 3 needs the failed response closed before the request is made again.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
