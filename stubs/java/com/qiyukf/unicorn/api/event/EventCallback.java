// Stand-in for the Qiyu customer-service SDK (not served; no customer-service page opens here): told how the app handled an SDK event.
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T event);
}
