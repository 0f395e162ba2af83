/*
 * Declares the application's custom permission names as constants under its application id.
 */
package cn.mitenix.peldeno3;

public final class Manifest {

  public static final class permission {
    public static final String MIPUSH_RECEIVE = "cn.mitenix.sailing.peldeno3.permission.MIPUSH_RECEIVE";
    public static final String JPUSH_MESSAGE = "cn.mitenix.sailing.peldeno3.permission.JPUSH_MESSAGE";
  }
}
