/*
 * Pairs an acknowledgement map of untyped values with a pushed Gson JSON object.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import com.google.gson.JsonObject;

import java.util.Map;

public final class DataPushNotification {
    public Map<String, Object> ack;

    public JsonObject push;

}
