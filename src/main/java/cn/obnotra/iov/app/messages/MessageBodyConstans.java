/*
 * Holds the string keys cnt and address as shared constants.
 */
package cn.obnotra.iov.app.messages;

public class MessageBodyConstans {
    public static final String CNT = "cnt";
    public static final String ADDRESS = "address";
}
