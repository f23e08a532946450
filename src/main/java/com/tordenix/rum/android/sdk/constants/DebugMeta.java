/*
 * Reads a debug identifier from a properties asset packaged with the app, validates it, and wraps
 * it in a one-field JSON string. loadDebugId opens the asset and hands the stream to readDebugId,
 * which parses it as UTF-8 properties, trims the proguardDebugId entry and keeps it only if
 * isValidDebugId accepts it; buildDebugMeta applies the same check before building the JSON.
 */
package com.tordenix.rum.android.sdk.constants;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugMeta {

    public static final String DEBUG_META_FILE_NAME = "alibabacloud-rum-debug-meta.properties";
    public static final String PROGUARD_DEBUG_ID_KEY = "proguardDebugId";

    public static String loadDebugId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null) {
                return null;
            }
            try (InputStream stream = assetManager.open(DEBUG_META_FILE_NAME)) {
                return readDebugId(stream);
            }
        } catch (IOException | RuntimeException ignore) {
            return null;
        }
    }

    public static String readDebugId(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        Properties properties = new Properties();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            properties.load(reader);
        }
        String debugId = properties.getProperty(PROGUARD_DEBUG_ID_KEY);
        if (debugId == null) {
            return null;
        }
        debugId = debugId.trim();
        return isValidDebugId(debugId) ? debugId : null;
    }

    /**
     * Whole-string match of 1 to 128 characters from letters, digits and . _ + - : @, so
     * "r8-1.0:a" passes while "a b" fails on the space.
     */
    public static boolean isValidDebugId(String debugId) {
        return debugId != null
                && debugId.length() > 0
                && debugId.length() <= 128
                && debugId.matches("[A-Za-z0-9._+\\-:@]+");
    }

    public static String buildDebugMeta(String debugId) {
        if (!isValidDebugId(debugId)) {
            return null;
        }
        try {
            return new JSONObject().put("proguard", debugId).toString();
        } catch (JSONException ignore) {
            return null;
        }
    }
}
