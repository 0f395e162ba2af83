package cn.obnotra.iov.app.util.ftp;

/**
 * Holds FTPCode values as an int. The default of 2 is the connection-failure code.
 */
public class FTPBaseResponse {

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
    public int result = 2;
}
