/*
 * Callback that hands back a parsed result as an untyped Object.
 */
package com.velsavik.sdk.interfaces;

public interface CallBack {
    void getJsonObject(Object data);
}
