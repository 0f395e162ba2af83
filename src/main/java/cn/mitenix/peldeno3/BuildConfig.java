package cn.mitenix.peldeno3;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.mitenix.sailing.peldeno3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sailing";
  public static final int VERSION_CODE = 503000009;
  public static final String VERSION_NAME = "";
}
