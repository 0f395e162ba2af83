/*
 * Carries the error text that NavVoiceAdapter binds into its no-result row.
 */
package cn.obnotra.iov.app.drive.data;

public class NavNoResultEntity {

    private String mErrorString;

    public NavNoResultEntity(String errorString) {
        mErrorString = errorString;
    }

    public String getErrorString() {
        return mErrorString;
    }
}
