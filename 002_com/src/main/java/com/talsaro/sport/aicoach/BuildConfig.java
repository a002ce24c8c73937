/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.talsaro.sport.aicoach;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talsaro.sport.aicoach";
  public static final String BUILD_TYPE = "release";
}
