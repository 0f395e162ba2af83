/*
 * Holds a message serial number and a content block that pairs a type string with an arbitrary
 * Gson JSON object.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import com.google.gson.JsonObject;

public final class CustomMsgContentBody {

    /**
     * 消息流水号
     */
    public long msg_sn;

    public Content content;

    public static final class Content {

        public String type;

        public JsonObject data;

    }

}
