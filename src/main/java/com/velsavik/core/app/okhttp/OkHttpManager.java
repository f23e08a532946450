/*
 * One lazily created instance holds a single OkHttpClient and a Handler on the main looper.
 * requestAsyn builds a GET with query parameters or a form POST, runs it on OkHttp's threads,
 * reads the whole body there, and posts success or failure to the ReqCallBack on the main thread.
 */
package com.velsavik.core.app.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP requests to hosts outside the app's REST API. The answer body reaches the callback on
 * the main thread.
 */
public class OkHttpManager {

    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;

    private static volatile OkHttpManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip it.
     */
    public static OkHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A GET (type 0) with the parameters in the query, or a form POST (type 1).
     */
    public void requestAsyn(String url, int type, Map<String, String> params, final ReqCallBack callBack) {
        Request request;
        // Any type other than TYPE_POST goes out as a GET; params must not be null, since both
        // branches iterate it.
        if (type == TYPE_POST) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            request = new Request.Builder().url(url).post(body.build()).build();
        } else {
            // HttpUrl.get throws on a malformed url, on the calling thread, before anything is
            // queued.
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = new Request.Builder().url(httpUrl.build()).build();
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> callBack.onReqFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed on the OkHttp thread, so only plain
                // values cross to the main thread; with no body the callback gets an empty string.
                final String body = response.body() != null ? response.body().string() : "";
                final boolean successful = response.isSuccessful();
                response.close();
                mMainHandler.post(() -> {
                    // isSuccessful means a 2xx code; any other status hands its body text to
                    // onReqFailed.
                    if (successful) {
                        callBack.onReqSuccess(body);
                    } else {
                        callBack.onReqFailed(body);
                    }
                });
            }
        });
    }
}
