/*
 * Two logging entry points with empty bodies, so any call returns without output.
 */
package com.velsavik.sdk.utils;

public class LogUtil {

    public static void r(Object message) {
    }

    public static void rxJava(Object message) {
    }
}
