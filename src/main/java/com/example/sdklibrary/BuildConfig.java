package com.example.sdklibrary;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.sdklibrary";
  public static final String BUILD_TYPE = "debug";
}
