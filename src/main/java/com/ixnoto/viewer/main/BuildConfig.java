package com.ixnoto.viewer.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixnoto.viewer.main";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.23.0";
  public static final int VERSION_CODE = 423000;
  // Fields from build type: release
  public static final String BUILD_TYPE_RELEASE = "release";
}
