package com.tordenix.rum.android.sdk.constants;

/**
 * SDK 常量集中管理
 */
public class CaptureConstants {

    // =============================================================
    // 名称常量
    // =============================================================

    /** 名称 - 默认名 */
    public static final String NAME_DEFAULT = "default";

    /** 名称 - 首屏加载 */
    public static final String PAGE_INITIAL_LOAD = "initial_load";

    /** 名称 - 路由变化 */
    public static final String PAGE_ROUTE_CHANGE = "route_change";

    /** 级别 - error */
    public static final String CRASH_LEVEL_ERROR = "error";

    /** 日志级别 - error */
    public static final String LOG_LEVEL_ERROR = "error";

    /** 日志级别 - warn */
    public static final String LOG_LEVEL_WARN = "warn";

    /** 日志级别 - debug */
    public static final String LEVEL_DEBUG = "debug";

    /** 日志级别 - info */
    public static final String LEVEL_INFO = "info";

    /** 日志级别 - warn（备用别名） */
    public static final String LEVEL_WARN_ALT = "warn";

    /**
     * 字面值 - "EVENT"（大写）
     */
    public static final String EVENT_UPPER = "EVENT";

    // =============================================================
    // 路径常量
    // =============================================================

    /** 本地存储 - ANR 路径 */
    public static final String ANR_LOCAL = "localAnr";

    /** 本地存储 - Java Crash 路径 */
    public static final String JAVA_CRASH_LOCAL = "localJavaCrash";

    /** 本地存储 - 配置 */
    public static final String CONFIG_LOCAL = "localConfig";

    /** 远程配置 API 路径 */
    public static final String PATH_REMOTE_CONFIG = "/RUM/config";

    /** 监控 API 路径 */
    public static final String PATH_MONITOR = "/rum/monitor";

    /** 上传 API 路径 */
    public static final String PATH_UPLOAD = "/rum/mobile/upload";


    // =============================================================
    // 类型常量
    // =============================================================

    /** 类型 - view */
    public static final String TYPE_VIEW = "view";

    /** 类型 - application */
    public static final String TYPE_APPLICATION = "application";

    /** 类型 - custom */
    public static final String TYPE_CUSTOM = "custom";

    /** 类型 - mobile */
    public static final String TYPE_MOBILE = "mobile";

    /** 类型 - activity */
    public static final String TYPE_ACTIVITY = "activity";

    /** 类型 - fragment */
    public static final String TYPE_FRAGMENT = "fragment";

    /** 类型 - window */
    public static final String TYPE_WINDOW = "window";

    /** 类型 - controller */
    public static final String TYPE_CONTROLLER = "controler";

    /** 类型 - resource */
    public static final String TYPE_RESOURCE = "resource";

    /** 类型 - action */
    public static final String TYPE_ACTION = "action";

    /** 类型 - log */
    public static final String TYPE_LOG = "log";

    /** 类型 - exception */
    public static final String TYPE_EXCEPTION = "exception";

    /** 类型 - event */
    public static final String TYPE_EVENT = "event";

    /** 类型 - longTask */
    public static final String TYPE_LONG_TASK = "longTask";

    /** 类型 - anr */
    public static final String TYPE_ANR = "anr";

    /** 类型 - crash */
    public static final String TYPE_CRASH = "crash";

    /** 类型 - pv */
    public static final String TYPE_PAGE_VIEW = "pv";

    /** 类型 - perf */
    public static final String TYPE_PERF = "perf";

    /** 类型 - webvitals 指标 */
    public static final String TYPE_WEBVITALS = "webvitals";

    /** 类型 - replay 回放 */
    public static final String TYPE_REPLAY = "replay";

    /** 子类型 - custom */
    public static final String SUBTYPE_CUSTOM = "custom";

    // =============================================================
    // 资源类型常量
    // =============================================================

    /** 资源类型 - api */
    public static final String RESOURCE_TYPE_API = "api";

    /** 资源类型 - css */
    public static final String RESOURCE_TYPE_CSS = "css";

    /** 资源类型 - media */
    public static final String RESOURCE_TYPE_MEDIA = "media";

    /** 资源类型 - image */
    public static final String RESOURCE_TYPE_IMAGE = "image";

    /** 资源类型 - font */
    public static final String RESOURCE_TYPE_FONT = "font";

    /** 资源类型 - js */
    public static final String RESOURCE_TYPE_JS = "js";

    // =============================================================
    // TRACE 常量
    // =============================================================

    /** TRACE 协议 - SKYWALKING */
    public static final String TRACE_SKYWALKING = "skywalking";

    /** TRACE - SW8 请求头 */
    public static final String TRACE_SW8_HEADER = "sw8";

    /** TRACE 协议 - W3C */
    public static final String TRACE_W3C = "w3c";

    /** TRACE - TraceContext */
    public static final String TRACE_TRACECONTEXT = "tracecontext";

    /** TRACE - Traceparent */
    public static final String TRACE_TRACEPARENT = "traceparent";


    // =============================================================
    // 平台常量
    // =============================================================

    /** 平台 - h5 */
    public static final String PLATFORM_H5 = "h5";

    /** 平台 - RN */
    public static final String PLATFORM_RN = "RN";

    /** 平台 - java */
    public static final String PLATFORM_JAVA = "java";

    /** 平台 - native */
    public static final String PLATFORM_NATIVE = "native";

    /** 框架 - Flutter */
    public static final String FRAMEWORK_FLUTTER = "Flutter";

    // =============================================================
    // 应用常量
    // =============================================================

    /** 应用状态 - 前台 */
    public static final String STATE_FOREGROUND = "foreground";

    /** 应用状态 - 后台 */
    public static final String STATE_BACKGROUND = "background";

    // =============================================================
    // 线程常量
    // =============================================================

    /** 主线程名 */
    public static final String THREAD_MAIN = "main";

    /** 根级别名 */
    public static final String ROOT_NAME = "root";

    // =============================================================
    // 网络库常量
    // =============================================================

    /** 网络库类型 - OkHttp2 */
    public static final String TRANSPORT_OKHTTP2 = "OkHttp2";

    /** 网络库类型 - OkHttp3 */
    public static final String TRANSPORT_OKHTTP3 = "OkHttp3";

    /** 网络库类型 - HttpsURLConnection */
    public static final String TRANSPORT_HTTPS_URL_CONNECTION = "HttpsURLConnection";

    /** 网络库类型 - HttpURLConnection */
    public static final String TRANSPORT_HTTP_URL_CONNECTION = "HttpURLConnection";

    // =============================================================
    // 监控常量
    // =============================================================

    /** 监控指标 - FPS */
    public static final String METRIC_FPS = "fps";

    /** 动作类型 - tap 点击 */
    public static final String ACTION_TAP = "tap";

    /** 动作类型 - click 点击 */
    public static final String ACTION_CLICK = "click";

    /** 动作类型 - swipe 滑动 */
    public static final String ACTION_SWIPE = "swipe";

    /** 动作类型 - scroll 滚动 */
    public static final String ACTION_SCROLL = "scroll";

    /** 动作类型 - back 后退 */
    public static final String ACTION_BACK = "back";

    // =============================================================
    // 启动常量
    // =============================================================

    /** 启动类型 - 冷启动 */
    public static final String LAUNCH_COLD = "cold_launch";

    /** 启动类型 - 热启动 */
    public static final String LAUNCH_HOT = "hot_launch";

    // =============================================================
    // 自定义常量
    // =============================================================

    /** 自定义 - custom */
    public static final String CUSTOM_CATEGORY = "custom";

    // =============================================================
    // 阻塞处理常量
    // =============================================================

    /** 阻塞类型 - 主线程阻塞 */
    public static final String BLOCK_MAIN_THREAD = "MainThreadBlock";

    /** 60 秒（纳秒单位） */
    public static final long TIMEOUT_NANOS_60S = 60_000_000_000L;

    // =============================================================
    // 容量常量
    // =============================================================

    /** 64000 */
    public static final int BUFFER_SIZE_64000 = 64000;

    /** 上限 - 8 MB */
    public static final int SIZE_8MB = 8 * 1024 * 1024;

    /** 大小上限 - 200 MB */
    public static final int SIZE_200MB = 200 * 1024 * 1024;

    /** 大小上限 - 1000 KB */
    public static final int SIZE_1000KB = 1000 * 1024;

    /** 上限 - 10 */
    public static final int LIMIT_10 = 10;

    /** 上限 - 60 */
    public static final int LIMIT_60 = 60;

    /** 上限 - 1000 */
    public static final int LIMIT_1000 = 1000;

    // =============================================================
    // 时长常量
    // =============================================================

    /** 7 天（秒） */
    public static final int SECONDS_WEEK = 7 * 24 * 3600;

    // =============================================================
    // 后缀 / 前缀
    // =============================================================

    /** 后缀 - 00 */
    public static final String SUFFIX_00 = "-00";

    /** 后缀 - 01 */
    public static final String SUFFIX_01 = "-01";

    /** 后缀 - _rum */
    public static final String SUFFIX_RUM = "_rum";

    /** 日志前缀 */
    public static final String LOG_PREFIX = "[ALIBABACLOUD-RUM-SDK] ";

    //==============================================================
    public static Options globalConfig;

    //==============================================================

    /** Bridge 名称 - ALRBridge */
    public static String BRIDGE_NAME = "ALRBridge";
}
