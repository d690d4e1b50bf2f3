package com.sytelor.robot.util;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "me.wcy.music";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 123;
  public static final String VERSION_NAME = "1.2.3";
  // Fields from build type: debug
  public static final String BUGLY_APP_ID = "";
}
