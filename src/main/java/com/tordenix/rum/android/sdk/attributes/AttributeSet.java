/*
 * Builds an insertion-ordered, read-only map of string attributes about the configured endpoint,
 * workspace, service, SDK version, device and OS, and checks that the required keys are present.
 * create gathers values from Options, OsInfo and DeviceInfo and passes each through putIfPresent,
 * which drops null and empty values. The finished map is wrapped in a new AttributeSet. isValid
 * then reports whether the required subset of keys survived that filtering.
 */
package com.tordenix.rum.android.sdk.attributes;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.device.DeviceInfo;
import com.tordenix.rum.android.sdk.device.OsInfo;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AttributeSet {
    private static final String ATTR_ENDPOINT = "endpoint";
    private static final String ATTR_WORKSPACE = "workspace";
    private static final String ATTR_SERVICE_ID = "service_id";
    private static final String ATTR_SDK_VERSION = "_v";
    private static final String ATTR_DEVICE_TYPE = "device.type";
    private static final String ATTR_OS_TYPE = "os.type";
    private static final String ATTR_OS_VERSION = "os.version";
    private static final String ATTR_DEVICE_BRAND = "device.brand";
    private static final String ATTR_DEVICE_MODEL = "device.model";
    private static final String ATTR_DEVICE_NAME = "device.name";

    public final String name;
    public final Map<String, String> attributes;

    public AttributeSet(String name, Map<String, String> attributes) {
        this.name = name;
        // The caller's map is copied before it is wrapped, so later changes to the passed map do
        // not show through, and key order is kept. A null map throws a NullPointerException here.
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    /**
     * Requires a non-empty name and six keys. The os.version and device brand, model and name keys
     * are optional. Because create omits null or empty values, a missing workspace or service id
     * in Options makes the set invalid.
     */
    public boolean isValid() {
        return name != null
                && !name.isEmpty()
                && attributes.containsKey(ATTR_ENDPOINT)
                && attributes.containsKey(ATTR_WORKSPACE)
                && attributes.containsKey(ATTR_SERVICE_ID)
                && attributes.containsKey(ATTR_SDK_VERSION)
                && attributes.containsKey(ATTR_DEVICE_TYPE)
                && attributes.containsKey(ATTR_OS_TYPE);
    }

    public static AttributeSet create(Options options, DeviceInfo deviceInfo, OsInfo osInfo, String sdkVersion, String name) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String endpoint = options.getEndpoint();
        if (endpoint != null && (endpoint.startsWith("http://") || endpoint.startsWith("https://"))) {
            try {
                endpoint = new URL(endpoint).getHost();
            } catch (Exception ignored) {
            }
        }
        putIfPresent(map, ATTR_ENDPOINT, endpoint);
        putIfPresent(map, ATTR_WORKSPACE, options.getWorkspace());
        putIfPresent(map, ATTR_SERVICE_ID, options.getServiceId());
        putIfPresent(map, ATTR_SDK_VERSION, sdkVersion);
        // device.type is a fixed literal, so this required key is present on every set built by
        // create.
        putIfPresent(map, ATTR_DEVICE_TYPE, "mobile");
        putIfPresent(map, ATTR_OS_TYPE, osInfo.getOsType());
        putIfPresent(map, ATTR_OS_VERSION, osInfo.getOsVersion());
        putIfPresent(map, ATTR_DEVICE_BRAND, deviceInfo.getBrand());
        putIfPresent(map, ATTR_DEVICE_MODEL, deviceInfo.getModel());
        putIfPresent(map, ATTR_DEVICE_NAME, deviceInfo.getName());

        return new AttributeSet(name, map);
    }

    /**
     * Null and empty values leave the key absent rather than stored as an empty string, which is
     * what makes isValid fail for missing inputs.
     */
    public static void putIfPresent(Map<String, String> map, String key, String value) {
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }
}
