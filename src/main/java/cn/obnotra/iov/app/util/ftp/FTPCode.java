/*
 * Result codes as strings, used by FTPConnect both as exception messages and as callback error
 * codes; they run from 0 to 6, plus 1000.
 */
package cn.obnotra.iov.app.util.ftp;

public class FTPCode {


    /*
    * 0:成功
    * 1:参数错误
    * 2:连接失败
    * 3:登陆失败(用户名或者密码错误)
    * 4:获取列表失败
    * 5:文件不存在
    * 6:文件拷贝失败
    * 1000:其他错误
    * */

    public static final String ERROR_OTHER = "1000";
    public static final String CODE_SUCCESS = "0";
    public static final String ERROR_PARAM = "1";
    public static final String ERROR_CONNECT = "2";
    public static final String ERROR_LOGIN = "3";
    public static final String ERROR_FILE_LIST = "4";
    public static final String ERROR_FILE_NOT_EXIST = "5";
    public static final String ERROR_FILE_COPY = "6";

}
