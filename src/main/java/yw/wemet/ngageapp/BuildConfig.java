package yw.wemet.ngageapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "yw.wemet.ngageapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2403;
  public static final String VERSION_NAME = "17.6.5";
  public static final String rootUtil_buildTags = "test-keys";
  public static final String rootUtil_path0 = "/system/app/Superuser.apk";
  public static final String rootUtil_path1 = "/sbin/su";
  public static final String rootUtil_path2 = "/system/bin/su";
  public static final String rootUtil_path3 = "/system/xbin/su";
  public static final String rootUtil_path4 = "/data/local/xbin/su";
  public static final String rootUtil_path5 = "/data/local/bin/su";
  public static final String rootUtil_path6 = "/system/sd/xbin/su";
  public static final String rootUtil_path7 = "/system/bin/failsafe/su";
  public static final String rootUtil_path8 = "/data/local/su";
  public static final String rootUtil_runtimeExec0 = "/system/xbin/which";
  public static final String rootUtil_runtimeExec1 = "su";
  public static final boolean DEVELOPER_MODE = false;
}
