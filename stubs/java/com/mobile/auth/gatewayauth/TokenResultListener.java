// Stand-in for the Aliyun number-auth (one-key login) SDK (not served): told an auth call's result as a JSON text (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
