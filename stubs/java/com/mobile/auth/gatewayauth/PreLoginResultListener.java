// Stand-in for the Aliyun number-auth (one-key login) SDK (not served): told whether the authorisation page could be prepared.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
