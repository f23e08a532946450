/*
 * Plain mutable holder pairing a key string with a value string.
 */
package com.tordenix.rum.android.sdk.constants;

public class KeyValue {
    public String key;
    public String value;
}
