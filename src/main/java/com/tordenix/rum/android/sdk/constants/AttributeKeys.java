/*
 * Holds attribute key strings as public static final constants, so callers share one spelling
 * instead of repeating literals. Most values are dot-separated, with a namespace before the first
 * dot such as application, app, session, view, resource, action, os, device, system, network,
 * custom, exception, log or longtask. A few values are bare words with no dot, such as os, device,
 * net, app, user and log. Each value is a compile-time constant, so the compiler copies the
 * literal into every class that reads it, and an edited value only takes effect in classes
 * recompiled afterwards.
 */
package com.tordenix.rum.android.sdk.constants;

/**
 * SDK 属性键常量集中管理
 */
public class AttributeKeys {

    // =========================================================================
    // Application key
    // =========================================================================

    public static final String APPLICATION_STATE = "application.state";
    /**
     * Shares the application. prefix with APPLICATION_STATE; these two are the only keys in that
     * namespace.
     */
    public static final String APPLICATION_DURATION = "application.duration";

    /**
     * Event type key
     */
    public static final String EVENT_TYPE = "event_type";

    /**
     * Event ID key
     */
    public static final String EVENT_ID = "event_id";

    // =========================================================================
    // App / Session key
    // =========================================================================

    /**
     * Timestamp
     */
    public static final String TIMESTAMP = "timestamp";

    /**
     * App id
     */
    public static final String APP_ID = "app.id";

    /**
     * App name
     */
    public static final String APP_NAME = "app.name";

    /**
     * App channel
     */
    public static final String APP_CHANNEL = "app.channel";

    /**
     * App version
     */
    public static final String APP_VERSION = "app.version";

    /**
     * App type
     */
    public static final String APP_TYPE = "app.type";

    /**
     * App package
     */
    public static final String APP_PACKAGE = "app.package";

    /**
     * App framework
     */
    public static final String APP_FRAMEWORK = "app.framework";

    /**
     * App env
     */
    public static final String APP_ENV = "app.env";

    /**
     * App in foreground
     */
    public static final String APP_IN_FOREGROUND = "app.in_foreground";

    /**
     * Session id
     */
    public static final String SESSION_ID = "session.id";

    /**
     * Previous session id
     */
    public static final String SESSION_PREVIOUS_ID = "session.previous_id";

    /**
     * RUM sampled
     */
    public static final String RUM_SAMPLED = "rum.sampled";

    /**
     * Last view is sampled
     */
    public static final String LAST_VIEW_SAMPLED = "last_view_sampled";

    /**
     * Last native crash module sampled
     */
    public static final String LAST_NATIVE_CRASH_MODULE_SAMPLED = "last_native_crash_module_sampled";

    /**
     * Service id
     */
    public static final String SERVICE_ID = "service_id";

    // =========================================================================
    // View key
    // =========================================================================

    /**
     * View name
     */
    public static final String VIEW_NAME = "view.name";

    /**
     * Protocol version
     */
    public static final String PROTOCOL_VERSION = "alr.protocol.version";

    /**
     * view.view_type and VIEW_TYPE's view.type are two different keys, and equals() on one never
     * matches the other, so choose the constant by its exact value.
     */
    public static final String VIEW_VIEW_TYPE = "view.view_type";

    public static final String VIEW_URL = "view.url";

    public static final String VIEW_REFERRER = "view.referrer";

    public static final String VIEW_TYPE = "view.type";

    public static final String VIEW_ID = "view.id";

    public static final String VIEW_LOADING_TYPE = "view.loading_type";

    /**
     * The paint, input, DOM, layout-shift and load keys down to VIEW_LOAD_EVENT all sit under
     * view.; this class fixes no unit for any of them.
     */
    public static final String VIEW_FIRST_PAINT = "view.first_paint";

    public static final String VIEW_FIRST_CONTENTFUL_PAINT = "view.first_contentful_paint";

    public static final String VIEW_FIRST_INPUT_TIME = "view.first_input_time";

    public static final String VIEW_FIRST_INPUT_DELAY = "view.first_input_delay";

    public static final String VIEW_DOM_COMPLETE = "view.dom_complete";

    public static final String VIEW_DOM_INTERACTIVE = "view.dom_interactive";

    public static final String VIEW_DOM_CONTENT_LOADED = "view.dom_content_loaded";

    public static final String VIEW_CUMULATIVE_LAYOUT_SHIFT = "view.cumulative_layout_shift";

    public static final String VIEW_LARGEST_CONTENTFUL_PAINT = "view.largest_contentful_paint";

    public static final String VIEW_LOAD_EVENT = "view.load_event";

    public static final String VIEW_TIME_SPENT = "view.time_spent";

    /**
     * view.has_full_snapshot is a different key from view.snapshots, and neither is derived from
     * the other here.
     */
    public static final String VIEW_HAS_FULL_SNAPSHOT = "view.has_full_snapshot";

    /**
     * The three keys share the view.records_ prefix; count, index and end are distinct strings,
     * and no link between their values is enforced here.
     */
    public static final String VIEW_RECORDS_COUNT = "view.records_count";

    public static final String VIEW_RECORDS_INDEX = "view.records_index";

    public static final String VIEW_RECORDS_END = "view.records_end";

    /**
     * View, resource, action, custom, exception and longtask each have their own .snapshots key;
     * they are separate strings, so reading one never picks up another.
     */
    public static final String VIEW_SNAPSHOTS = "view.snapshots";

    // =========================================================================
    // Resource key
    // =========================================================================

    public static final String RESOURCE_URL = "resource.url";

    public static final String RESOURCE_NAME = "resource.name";

    public static final String RESOURCE_TYPE = "resource.type";

    public static final String RESOURCE_METHOD = "resource.method";

    public static final String RESOURCE_STATUS_CODE = "resource.status_code";

    public static final String RESOURCE_SUCCESS = "resource.success";

    public static final String RESOURCE_MESSAGE = "resource.message";

    public static final String RESOURCE_DURATION = "resource.duration";

    public static final String RESOURCE_SIZE = "resource.size";

    /**
     * The phase keys for dns, connect, ssl, redirect, first_byte and download are separate from
     * resource.duration; this class keeps no relation between their values.
     */
    public static final String RESOURCE_DNS_DURATION = "resource.dns_duration";

    public static final String RESOURCE_CONNECT_DURATION = "resource.connect_duration";

    public static final String RESOURCE_SSL_DURATION = "resource.ssl_duration";

    public static final String RESOURCE_REDIRECT_DURATION = "resource.redirect_duration";

    public static final String RESOURCE_FIRST_BYTE_DURATION = "resource.first_byte_duration";

    public static final String RESOURCE_DOWNLOAD_DURATION = "resource.download_duration";

    public static final String RESOURCE_DOMAIN = "resource.domain";

    public static final String RESOURCE_PROVIDER_TYPE = "resource.provider_type";

    public static final String RESOURCE_TRACE_ID = "resource.trace_id";

    public static final String RESOURCE_TRACE_DATA = "resource.trace_data";

    /**
     * These two keys nest further with dots (resource.request.trace.header and
     * resource.response.trace.header), unlike the underscore style of the other resource keys, so
     * copy the exact text.
     */
    public static final String RESOURCE_REQUEST_TRACE_HEADER = "resource.request.trace.header";

    public static final String RESOURCE_RESPONSE_TRACE_HEADER = "resource.response.trace.header";

    public static final String RESOURCE_TIMING_DATA = "resource.timing_data";

    public static final String RESOURCE_SNAPSHOTS = "resource.snapshots";

    /**
     * DEVICE_SIMULATOR sits among the resource keys, but its value is in the device. namespace, so
     * group keys by value rather than by position.
     */
    public static final String DEVICE_SIMULATOR = "device.simulator";

    // =========================================================================
    // Action / OS / Device key
    // =========================================================================

    public static final String ACTION_TYPE = "action.type";

    public static final String ACTION_NAME = "action.name";

    /**
     * os.type is a key; the bare names ANDROID, REACT_NATIVE, UNITY and FLUTTER below carry no dot
     * and no namespace.
     */
    public static final String OS_TYPE = "os.type";

    public static final String OS_CONTAINER_VERSION = "os.container_version";

    public static final String OS_BUILD_ID = "os.build_id";

    public static final String DEVICE_NAME = "device.name";

    /**
     * device.architecture and DEVICE_ARCH's device.arch are two distinct keys and do not alias
     * each other.
     */
    public static final String DEVICE_ARCHITECTURE = "device.architecture";

    /**
     * OS holds the bare word os with no dot; NET, DEVICE, USER, LOG and APP follow the same
     * pattern.
     */
    public static final String OS = "os";

    /**
     * Android
     */
    public static final String ANDROID = "android";

    /**
     * React Native
     */
    public static final String REACT_NATIVE = "reactnative";

    /**
     * Unity
     */
    public static final String UNITY = "unity";

    /**
     * Flutter
     */
    public static final String FLUTTER = "flutter";

    /**
     * os.container differs from OS_CONTAINER_VERSION's os.container_version, but startsWith on
     * os.container would also match that key.
     */
    public static final String OS_CONTAINER = "os.container";

    public static final String OS_ROOTED = "os.rooted";

    public static final String OS_USER_AGENT = "os.user_agent";

    public static final String OS_DESCRIPTION = "os.description";

    public static final String OS_KERNEL_VERSION = "os.kernel_version";

    /**
     * Uses the alr. prefix, which only PROTOCOL_VERSION shares, not the os. or exception.
     * namespaces.
     */
    public static final String SDK_CRASH_INTERNAL = "alr.sdk_crash_internal";

    public static final String ACTION_METHOD_INFO = "action.method_info";

    public static final String ACTION_TARGET_NAME = "action.target_name";

    public static final String ACTION_IS_CUSTOM = "action.is_custom";

    public static final String ACTION_DURATION = "action.duration";

    /**
     * action.target.resource_id nests with a dot, while ACTION_TARGET_NAME uses action.target_name
     * with an underscore; the two spellings are not interchangeable.
     */
    public static final String ACTION_TARGET_RESOURCE_ID = "action.target.resource_id";

    /**
     * The four position keys share action.position.; start and end X and Y are separate entries,
     * not one point value.
     */
    public static final String ACTION_START_X = "action.position.start_x";

    public static final String ACTION_START_Y = "action.position.start_y";

    public static final String ACTION_END_X = "action.position.end_x";

    public static final String ACTION_END_Y = "action.position.end_y";

    public static final String ACTION_GESTURE_DIRECTION = "action.gesture.direction";

    public static final String ACTION_SNAPSHOTS = "action.snapshots";

    /**
     * This key is under http., not resource., so it does not collide with RESOURCE_METHOD's
     * resource.method.
     */
    public static final String HTTP_REQUEST_METHOD_ORIGINAL = "http.request.method_original";

    public static final String SYSTEM_BATTERY = "system.battery";

    /**
     * system.disk.limit, system.memory.limit and system.memory.utilization nest one level deeper
     * than system.battery or system.language.
     */
    public static final String SYSTEM_DISK_LIMIT = "system.disk.limit";

    public static final String SYSTEM_LANGUAGE = "system.language";

    public static final String SYSTEM_MEMORY_UTILIZATION = "system.memory.utilization";

    public static final String SYSTEM_MEMORY_LIMIT = "system.memory.limit";

    public static final String SYSTEM_CPU_UTILIZATION = "system.cpu.utilization";

    public static final String SYSTEM_UPTIME = "system.uptime";

    /**
     * The value starts with android.os., so a filter on the os. prefix does not select it.
     */
    public static final String ANDROID_API_LEVEL = "android.os.api_level";

    public static final String STORAGE_FREE = "storage.free";

    public static final String STORAGE_SIZE = "storage.size";

    /**
     * The POWER_ part of these constant names is absent from the values: the battery keys start
     * with battery., and the saving-mode and brightness keys start with device.
     */
    public static final String POWER_BATTERY_LEVEL = "battery.level";

    public static final String POWER_BATTERY_CHARGING = "battery.charging";

    public static final String POWER_BATTERY_TEMPERATURE = "battery.temperature";

    public static final String POWER_POWER_SAVING_MODE = "device.power_saving_mode";

    public static final String POWER_BRIGHTNESS_LEVEL = "device.brightness_level";

    /**
     * network.signal_strength and SIGNAL_STRENGTH's signal.strength are different strings in
     * different namespaces.
     */
    public static final String NETWORK_SIGNAL_STRENGTH = "network.signal_strength";

    public static final String NETWORK_CONNECTIVITY_INTERFACES = "network.connectivity_interfaces";

    public static final String NETWORK_IS_EXPENSIVE = "network.is_expensive";

    public static final String NETWORK_IS_CONSTRAINED = "network.is_constrained";

    public static final String NETWORK_SUPPORTS_IPV6 = "network.supports_ipv6";

    public static final String NETWORK_PROTOCOL_NAME = "network.protocol.name";

    /**
     * NET, with its net.ip and net.model keys, forms a namespace apart from the network. keys
     * above.
     */
    public static final String NET = "net";

    public static final String NET_IP = "net.ip";

    public static final String NET_MODEL = "net.model";

    public static final String SIGNAL_STRENGTH = "signal.strength";

    public static final String DEVICE = "device";

    public static final String DEVICE_ID = "device.id";

    public static final String DEVICE_BRAND = "device.brand";

    public static final String DEVICE_MODEL = "device.model";

    public static final String DEVICE_SR = "device.sr";

    public static final String DEVICE_TYPE = "device.type";

    public static final String DEVICE_SCREEN_DPI = "device.screen_dpi";

    public static final String DEVICE_SCREEN_DENSITY = "device.screen_density";

    public static final String DEVICE_ORIENTATION = "device.orientation";

    public static final String DEVICE_CHIPSET = "device.chipset";

    public static final String DEVICE_PROCESSOR_COUNT = "device.processor_count";

    public static final String DEVICE_PROCESSOR_FREQUENCY = "device.processor_frequency";

    public static final String DEVICE_CPU_DESCRIPTION = "device.cpu_description";

    public static final String DEVICE_ARCH = "device.arch";

    public static final String DEVICE_LOCALE = "device.locale";

    /**
     * device.locales differs from DEVICE_LOCALE's device.locale only by the trailing s, so a
     * prefix check on device.locale matches both.
     */
    public static final String DEVICE_LOCALES = "device.locales";

    public static final String DEVICE_TIMEZONE = "device.timezone";

    public static final String OS_VERSION = "os.version";

    /**
     * os.version_major begins with the full text of OS_VERSION, so startsWith(OS_VERSION) also
     * matches it.
     */
    public static final String OS_VERSION_MAJOR = "os.version_major";

    public static final String USER = "user";

    /**
     * The custom. keys, including custom.log_level and custom.log_content, are separate from
     * LOG_LEVEL and LOG_CONTENT under log.
     */
    public static final String CUSTOM_TYPE = "custom.type";

    public static final String CUSTOM_NAME = "custom.name";

    public static final String CUSTOM_VALUE = "custom.value";

    public static final String CUSTOM_PROPERTIES = "custom.properties";

    public static final String CUSTOM_GROUP = "custom.group";

    public static final String CUSTOM_SNAPSHOTS = "custom.snapshots";

    public static final String CUSTOM_PARENT_TYPE = "custom.parent_type";

    public static final String CUSTOM_LOG_LEVEL = "custom.log_level";

    public static final String CUSTOM_LOG_CONTENT = "custom.log_content";

    public static final String LOG = "log";

    /**
     * TIMES_COUNT and TIMES both hold the string times, so equals() cannot tell them apart, and
     * using both as case labels in one switch would not compile.
     */
    public static final String TIMES_COUNT = "times";

    /**
     * properties has no namespace and is distinct from CUSTOM_PROPERTIES' custom.properties.
     */
    public static final String PROPERTIES = "properties";

    public static final String USER_ID = "user.id";

    public static final String USER_NAME = "user.name";

    public static final String USER_TAGS = "user.tags";

    public static final String CONTEXT = "context";

    public static final String VERSION_KEY = "_v";

    public static final String WORKSPACE = "workspace";

    public static final String TIMES = "times";

    /**
     * APP holds the bare word app, which is the first segment of every app. key such as APP_ID.
     */
    public static final String APP = "app";

    public static final String EXCEPTION_STACK = "exception.stack";

    public static final String EXCEPTION_FILE = "exception.file";

    public static final String EXCEPTION_CAUSED_BY = "exception.caused_by";

    public static final String EXCEPTION_ESCAPED = "exception.escaped";

    public static final String EXCEPTION_SNAPSHOTS = "exception.snapshots";

    public static final String EXCEPTION_BINARY_IMAGES = "exception.binary_images";

    public static final String EXCEPTION_SUBTYPE = "exception.subtype";

    public static final String EXCEPTION_SOURCE = "exception.source";

    public static final String EXCEPTION_COLUMN = "exception.column";

    public static final String EXCEPTION_THREAD_ID = "exception.thread_id";

    public static final String EXCEPTION_LINE = "exception.line";

    /**
     * exception.times is a separate key from the bare times held by TIMES and TIMES_COUNT.
     */
    public static final String EXCEPTION_TIMES = "exception.times";

    public static final String EXCEPTION_TYPE = "exception.type";

    public static final String EXCEPTION_MESSAGE = "exception.message";

    public static final String EXCEPTION_NAME = "exception.name";

    public static final String LOG_LEVEL = "log.level";

    public static final String LOG_CONTENT = "log.content";

    public static final String LOG_STACK = "log.stack";

    public static final String LOG_TYPE = "log.type";

    /**
     * screen.is_custom lives in its own namespace, apart from ACTION_IS_CUSTOM's action.is_custom.
     */
    public static final String SCREEN_IS_CUSTOM = "screen.is_custom";

    public static final String THREAD_NAME = "thread.name";

    public static final String THREAD_METHOD = "thread.method";

    /**
     * The process. keys are distinct from system.cpu.utilization and system.memory.utilization,
     * though the suffixes match.
     */
    public static final String PROCESS_CPU_UTILIZATION = "process.cpu.utilization";

    public static final String PROCESS_MEMORY_UTILIZATION = "process.memory.utilization";

    /**
     * memory.free, memory.size and memory.low form a memory. namespace that is separate from the
     * system.memory keys.
     */
    public static final String MEMORY_FREE = "memory.free";

    public static final String MEMORY_SIZE = "memory.size";

    public static final String MEMORY_LOW = "memory.low";

    public static final String START_IS_FIRST = "start.is_first";

    public static final String START_IS_SLOW = "start.is_slow";

    /**
     * The longtask. keys repeat the exception. suffixes message, type, stack, source,
     * binary_images and snapshots, but they are different strings.
     */
    public static final String LONGTASK_MESSAGE = "longtask.message";

    public static final String LONGTASK_TYPE = "longtask.type";

    public static final String LONGTASK_STACK = "longtask.stack";

    public static final String LONGTASK_SOURCE = "longtask.source";

    public static final String LONGTASK_BINARY_IMAGES = "longtask.binary_images";

    public static final String LONGTASK_SNAPSHOTS = "longtask.snapshots";

    public static final String URL_FRAGMENT = "url.fragment";

    public static final String URL_SCHEME = "url.scheme";

    /**
     * Shares the network.connectivity_ prefix with NETWORK_CONNECTIVITY_INTERFACES but is a
     * separate key.
     */
    public static final String NETWORK_CONNECTIVITY_STATUS = "network.connectivity_status";
}
