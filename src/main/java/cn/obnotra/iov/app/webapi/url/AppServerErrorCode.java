/*
 * Numeric error codes that the app server returns in its error field.
 */
package cn.obnotra.iov.app.webapi.url;

public final class AppServerErrorCode {
    /**
     * 特定错误，错误信息通过返回值的 msg 字段获取，直接 Toast 显示即可
     */
    public static final int ERROR_PROMPT_MSG = 9999;

    /**
     * 未定义的错误
     */
    public static final int ERROR_UNKOWN = 1001;

    /**
     * 用户名已存在
     */
    public static final int USERNAME_ALREADY_EXISTS = 2001;

    /**
     * 用户名不存在
     */
    public static final int USERNAME_INCORRECT = 2002;

    /**
     * 密码不正确
     */
    public static final int PASSWORD_INCORRECT = 2003;

    /**
     * 车牌号已存在
     */
    public static final int CAR_PLATE_NUMBER_ALREADY_EXISTS = 3001;

}
