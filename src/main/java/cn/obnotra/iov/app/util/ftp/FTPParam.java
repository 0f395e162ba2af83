/*
 * Holds FTP connection settings plus a target directory and file name; none of them can change
 * after construction. isValid requires only the host, user name and password, so the port,
 * directory and file name may be empty.
 */
package cn.obnotra.iov.app.util.ftp;

import android.text.TextUtils;

public class FTPParam {


    private String hostName;
    private String serverPort;
    private String userName;
    private String password;
    private String dirpath;
    private String filename;

    public FTPParam(String hostName, String serverPort, String userName, String password,
                    String dirpath, String filename) {
        this.hostName = hostName;
        this.serverPort = serverPort;
        this.userName = userName;
        this.password = password;
        this.dirpath = dirpath;
        this.filename = filename;
    }

    public String getHostName() {
        return hostName;
    }


    public String getServerPort() {
        return serverPort;
    }


    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getDirpath() {
        return dirpath;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * 判断必要的参数是否完整
     *
     * @return true：参数完整
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so either one fails validation, while
        // whitespace-only values pass.
        return !TextUtils.isEmpty(hostName)
                && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password);
    }

}
