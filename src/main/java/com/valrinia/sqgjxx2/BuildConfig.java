package com.valrinia.sqgjxx2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrinia.sqgjxx2.m4399";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "x4399";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.1.0";
}
