package org.zenmetix;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "org.zenmetix";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.65.1";
  public static final int VERSION_CODE = 801401589;
  public static final java.util.Date APP_BUILD_DATE_TIME = new java.util.Date(1615671014000L);
  public static final Boolean GAF = true;
}
