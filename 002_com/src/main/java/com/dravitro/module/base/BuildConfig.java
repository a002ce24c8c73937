/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.dravitro.module.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dravitro.module.base";
  public static final String BUILD_TYPE = "release";
}
