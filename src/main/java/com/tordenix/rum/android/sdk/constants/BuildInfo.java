package com.tordenix.rum.android.sdk.constants;

/**
 * SDK 构建常量
 */
public final class BuildInfo {
    // core SDK 标识
    public static final String CORE_PACKAGE = "com.tordenix.rum.core";
    // 分发渠道
    public static final String CHANNEL = "distribute";
    // SDK 版本号
    public static final String VERSION = "0.1.0-2025011401";
    // 构建时间
    public static final String BUILD_TIME = "2026-09-16 15:09:11";
    // debug 构建标志
    public static final boolean DEBUG = false;
    // SDK 包名
    public static final String SDK_PACKAGE = "com.tordenix.rum.android";
    // 是否 release 构建
    public static final boolean IS_RELEASE = false;
    // 固定 SDK 版本号
    public static final String SDK_VERSION_NAME = "0.0.0.99-SNAPSHOT";
}
