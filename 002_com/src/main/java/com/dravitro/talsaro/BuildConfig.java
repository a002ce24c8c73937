package com.dravitro.talsaro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talsaro.fitness";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.0.0.1";
  public static final int VERSION_CODE = 14001;
}
