/*
 * Reports whether GPS placeholders need replacing, the untouched body, and extracted data.
 */
package cn.obnotra.iov.app.messages.util;

public class ReplaceGpsTextCheckResult {
    public boolean needReplace;
    public String originalMsgBody;
    public ReplaceGpsData replaceGpsData;
}
