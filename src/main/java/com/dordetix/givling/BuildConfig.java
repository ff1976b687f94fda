package com.dordetix.givling;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "spec.com.givling";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "1.8.9.0";
  // Fields from default config.
  public static final boolean DEBUG_MODE = false;
  public static final String UNIQUE_ROOT_URL = "https://sampleapp.example/sampleapp/";
  public static final boolean useIncentivizedAds = true;
  public static final boolean isCheckVersion = true;
}
