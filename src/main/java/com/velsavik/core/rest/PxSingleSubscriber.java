package com.velsavik.core.rest;

import android.text.TextUtils;

import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.ToastUtil;

import rx.SingleSubscriber;

/**
 * 同一处理返回数据 返回为非200时的处理问题
 * (Java, so Kotlin subclasses may override onError with either Throwable or Throwable?.)
 */
public abstract class PxSingleSubscriber<T extends BaseResponse> extends SingleSubscriber<T> {

    /**
     * This is final so subclasses cannot skip the check. Only the exact string "200" reaches
     * onSuccessful.
     */
    @Override
    public final void onSuccess(T t) {
        if (!"200".equals(t.getStatus())) {
            onError(new StatusIsNot200(t.getMessage()));
            return;
        }
        onSuccessful(t);
    }

    @Override
    public void onError(Throwable t) {
        // Status failures show the server message. Every other throwable goes to PxNetErrorUtils.
        if (t instanceof StatusIsNot200) {
            statusIsNot200Message(t.getMessage());
            return;
        }
        PxNetErrorUtils.onError(t);
    }

    public void statusIsNot200Message(String message) {
        // A null or empty server message shows no toast.
        if (TextUtils.isEmpty(message)) return;
        ToastUtil.toast(message);
    }

    public abstract void onSuccessful(T t);
}
