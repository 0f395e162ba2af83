/*
 * Holds the shared error and msg pair of an app server reply. It turns the error code into the
 * three checks callers need: success, rejected timestamp and rejected checksum.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

/**
 * Envelope shared by every app server reply: an error code (0 means success) and a message.
 * Task replies extend it with their own fields, usually a "result" object.
 */
public class AppServerResJO {

    public static final int ERROR_NONE = 0;

    /**
     * The request timestamp was rejected; msg then carries the server time.
     */
    public static final int ERROR_TIMESTAMP_INVALID = 1002;

    /**
     * The request checksum was rejected, which means the session is no longer valid.
     */
    public static final int ERROR_CHECKSUM_INVALID = 1003;

    /**
     * Starts at -1, which matches none of the codes, so an object whose error is never set reads
     * as a failure, not a success.
     */
    private int error = -1;
    private String msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return error == ERROR_NONE;
    }

    public boolean isTimestampInvalid() {
        return error == ERROR_TIMESTAMP_INVALID;
    }

    public boolean isChecksumInvalid() {
        return error == ERROR_CHECKSUM_INVALID;
    }
}
