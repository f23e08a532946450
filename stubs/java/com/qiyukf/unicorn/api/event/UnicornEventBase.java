// Stand-in for the Qiyu customer-service SDK (not served; no customer-service page opens here): an SDK event the app handles; the app implements it.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T event, Context context, EventCallback<T> callback);
}
