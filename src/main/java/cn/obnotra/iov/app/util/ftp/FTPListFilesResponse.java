/*
 * Response carrying a FileBean list alongside the inherited result code.
 */
package cn.obnotra.iov.app.util.ftp;

import java.util.List;

public class FTPListFilesResponse extends FTPBaseResponse {

    public List<FileBean> list;
}
