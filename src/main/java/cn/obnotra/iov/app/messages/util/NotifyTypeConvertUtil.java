/*
 * Converts notification message types in place and tests whether a type belongs to the notify set.
 * receiveMessageConvertNotify only changes "88", which becomes "score", and leaves every other
 * value as it was. isContainsNotifyType then accepts exactly the five values that conversion can
 * leave behind.
 */
package cn.obnotra.iov.app.messages.util;

import cn.obnotra.iov.app.data.content.Message;

public final class NotifyTypeConvertUtil {
    public static void receiveMessageConvertNotify(Message receivedMessage) {
        // A null message or a null type is ignored, so callers may pass either without a check.
        if (receivedMessage == null || receivedMessage.msgType == null) {
            return;
        }

        switch (receivedMessage.msgType) {
            case "88":
                receivedMessage.msgType = "score";
                break;
            case "89":
                receivedMessage.msgType = "89";
                break;
            case "91":
                receivedMessage.msgType = "91";
                break;
            case "92":
                receivedMessage.msgType = "92";
                break;
            case "93":
                receivedMessage.msgType = "93";
                break;
            default:
                break;
        }
    }

    public static boolean isContainsNotifyType(String msgType) {
        // A null type counts as not a notify type and never reaches the switch, where a null
        // string would throw.
        if (msgType != null) {
            switch (msgType) {
                case "score":
                case "89":
                case "91":
                case "92":
                case "93":
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }
}
