/*
 * Tags Bundles with an "operation" string and posts them on the shared RxBus; subscribers call
 * isOperation to pick out the events they handle.
 */
package com.velsavik.sdk.utils;

import android.os.Bundle;

import com.velsavik.core.rest.RxBus;

public class RxBusUtil {

    /**
     * True only when the bundle has an operation entry equal to the given name.
     */
    public static boolean isOperation(Bundle bundle, String operation) {
        return bundle.containsKey("operation")
                && operation.equals(bundle.getString("operation"));
    }

    public static void postOperation(String operation) {
        Bundle bundle = new Bundle();
        bundle.putString("operation", operation);
        RxBus.getInstance().post(bundle);
    }

    public static void postOperation(String operation, Bundle bundle) {
        // Writes into the caller's bundle, replacing any operation already stored there.
        bundle.putString("operation", operation);
        RxBus.getInstance().post(bundle);
    }
}
