package com.melnelio.rio.seafarerportalandroid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.seafarerportal.clientco";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "clientco";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.0.10";
}
