package cn.obnotra.iov.app.util.ftp;

/**
 * One file listed on the FTP server, as handed to the web page.
 */
public class FileBean {
    /**
     * File name
     */
    public String name;
    /**
     * Full path on the server
     */
    public String path;
    /**
     * Size in bytes
     */
    public long size;
    /**
     * Last modified, milliseconds since 1970
     */
    public long time;
}
