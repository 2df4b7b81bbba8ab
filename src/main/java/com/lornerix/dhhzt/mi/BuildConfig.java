package com.lornerix.dhhzt.mi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.lornerix.dhhzt.mi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1030;
  public static final String VERSION_NAME = "1.0.0";
}
