/*
 * Holds shared compile-time constants: a debug switch, a package name and a mode string.
 */
package com.tordenix.rum.android.sdk.attributes;

public final class RumConstants {
    public final static boolean DEBUG = false;

    public static final String OTEL_PACKAGE = "com.tordenix.rum.otel";
    public static final String DISTRIBUTE_MODE = "distribute";
}
