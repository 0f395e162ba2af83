/*
 * Delivers an FTPCode string together with the typed result of an FTP operation.
 */
package cn.obnotra.iov.app.util.ftp;

public interface ResultCallBack<R> {
    void callBack(String errorCode, R response);
}
