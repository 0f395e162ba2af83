/*
 * Lists a remote FTP directory or copies one remote file to a local path, using one Apache Commons
 * Net FTPClient shared by every call on the instance. Each operation runs connect, config and
 * login in that order, then does the transfer and disconnects in a finally block. A failed step is
 * rethrown as an IOException whose message is an FTPCode string. The work is wrapped as an action
 * and handed to FTPService, and its outcome reaches the caller through ResultCallBack. connect,
 * config and login each disconnect on failure, so a failed step leaves the client closed.
 */
package cn.obnotra.iov.app.util.ftp;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPConnect {
    private FTPParam mParam;
    private FTPClient mClient;
    private FTPService mService;

    public FTPConnect(FTPParam param) {
        mParam = param;
        mClient = new FTPClient();
        mService = new FTPService();
    }

    /**
     * Throws IllegalArgumentException with the ERROR_PARAM code when the host, user name or
     * password is empty; otherwise it returns false on any connection failure.
     */
    public boolean connect() throws IllegalArgumentException {
        if (!mParam.isValid())
            throw new IllegalArgumentException(FTPCode.ERROR_PARAM);
        boolean ret = true;
        mClient.setControlEncoding("UTF-8");
        try {
            mClient.connect(mParam.getHostName());
        } catch (IOException e) {
            ret = false;
        }
        // Checked even after connect threw, so either an exception or a reply other than 2xx makes
        // the result false.
        if (!FTPReply.isPositiveCompletion(mClient.getReplyCode())) {
            ret = false;
        }
        if (!ret) {//如果执行失败就断开连接
            disconnect();
        }
        return ret;
    }

    /**
     * Each of logout and disconnect catches its own error, so disconnect still runs when logout
     * fails.
     */
    public void disconnect() {
        if (mClient != null && mClient.isConnected()) {
            try {
                mClient.logout();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses passive data connections, binary transfer so file bytes are not rewritten as text, and
     * a 15 second data timeout; an IOException here disconnects.
     */
    public boolean config() {
        boolean ret = true;
        try {
            mClient.enterLocalPassiveMode();
            mClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            mClient.setDataTimeout(15000);
        } catch (IOException e) {
            ret = false;
        }
        if (!ret) {//如果执行失败就断开连接
            disconnect();
        }
        return ret;
    }

    public boolean login() throws IllegalArgumentException {
        if (!mParam.isValid())
            throw new IllegalArgumentException(FTPCode.ERROR_PARAM);
        boolean ret = true;
        try {
            // login returns false when the server rejects the credentials; that case and an
            // IOException both count as failure.
            if (!mClient.login(mParam.getUserName(), mParam.getPassword())) {
                ret = false;
            }
        } catch (IOException e) {
            ret = false;
        }
        if (!ret) {//如果执行失败就断开连接
            disconnect();
        }
        return ret;
    }

    public boolean isConnected() {
        return mClient == null ? false : mClient.isConnected();
    }

    /**
     * Delegates directly, so the caller must already have connected, configured and logged in.
     */
    public boolean retrieveFile(String path, OutputStream fos) throws IOException {
        return mClient.retrieveFile(path, fos);
    }

    public void getFilesFrom(final String directory, @NonNull final ResultCallBack<List<FileBean>> callBack) {
        // Per the Action2 type parameters, onAction yields the raw FTPFile array, while onSuccess
        // receives a List of FileBean.
        mService.getImagesFrom(directory, new FTPService.Action2<FTPFile[], List<FileBean>>() {
            @Override
            public FTPFile[] onAction() throws Exception {
                if (!connect())
                    throw new IOException(FTPCode.ERROR_CONNECT);
                if (!config())
                    throw new IOException(FTPCode.ERROR_CONNECT);
                if (!login())
                    throw new IOException(FTPCode.ERROR_LOGIN);
                try {
                    return mClient.listFiles(directory);
                } catch (IOException e) {
                    // The finally block disconnects after the listing is taken, whether it
                    // succeeded or failed.
                    throw new IOException(FTPCode.ERROR_FILE_LIST);
                } finally {
                    disconnect();
                }
            }

            @Override
            public void onSuccess(String result, List<FileBean> data) {
                callBack.callBack(result, data);
            }
        });
    }

    public void copyFileToMobile(final String srcPath, final String dstPath, @NonNull final ResultCallBack<Boolean> callBack) {
        mService.copyFileToMobile(new FTPService.Action<String>() {
            @Override
            public String onAction() throws Exception {
                if (!connect())
                    throw new IOException(FTPCode.ERROR_CONNECT);
                if (!config())
                    throw new IOException(FTPCode.ERROR_CONNECT);
                if (!login())
                    throw new IOException(FTPCode.ERROR_LOGIN);


                FileOutputStream fos = null;
                try {
                    // An empty listing for srcPath is treated as the file being absent.
                    FTPFile[] listFiles = mClient.listFiles(srcPath);

                    int length = listFiles.length;

                    if (length==0){
                        throw new IOException(FTPCode.ERROR_FILE_NOT_EXIST);
                    }

                    // Any existing file at dstPath is removed first, and the download is then
                    // written into a new stream.
                    File destFile = new File(dstPath);
                    if (destFile.exists()) {
                        destFile.delete();
                    }

                    fos = new FileOutputStream(destFile);
                    if (!mClient.retrieveFile(srcPath, fos)) {
                        throw new IOException(FTPCode.ERROR_FILE_COPY);
                    }
                    return FTPCode.CODE_SUCCESS;
                } catch (IOException e) {
                    throw new IOException(FTPCode.ERROR_FILE_COPY);
                } finally {
                    // Runs on both success and failure: the client disconnects first and the local
                    // stream is closed after it.
                    disconnect();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                // The Boolean is true only when the result string equals CODE_SUCCESS.
                callBack.callBack(result, result.equals(FTPCode.CODE_SUCCESS));
            }
        });
    }

}
