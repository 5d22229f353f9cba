/*
 * Compile-time build constants: debug off, release build type, application id, version code 25 and
 * version name.
 */
package app.core;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.shuxiangmendi.user";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.0.0";
}
