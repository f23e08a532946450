package com.velsavik.core.app.okhttp;

/**
 * The answer of an OkHttpManager request, on the main thread.
 */
public interface ReqCallBack {
    void onReqSuccess(String result);

    void onReqFailed(String errorMsg);
}
