/*
 * Plain data holder for a date value with type and original-form strings.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

public class DateTime {
    public String type;
    public String date;
    public String dateOrig;

}
