package com.garmetra.luantv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmetra.luantv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "2.0.8";
  public static final boolean LOG_DEBUG = false;
}
