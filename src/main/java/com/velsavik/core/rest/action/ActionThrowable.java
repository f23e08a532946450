/*
 * An RxJava error action that prints the stack trace and logs the throwable's text with a
 * "--throwable--" prefix.
 */
package com.velsavik.core.rest.action;

import com.velsavik.sdk.utils.LogUtil;

import rx.functions.Action1;

public  class ActionThrowable implements Action1<Throwable> {


        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.r("--throwable--" + throwable.toString());
        }

}
