// Stand-in for the Aliyun number-auth (one-key login) SDK (not served): told of taps on the authorisation page's controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
