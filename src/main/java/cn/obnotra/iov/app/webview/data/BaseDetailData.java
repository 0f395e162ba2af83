/*
 * Serializable holder whose reply_data names a chat room by name, id and type; several detail
 * classes extend it.
 */
package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;

public class BaseDetailData implements Serializable {

    public Data reply_data;

    public class Data implements Serializable {
        public String obj_name;//聊天室名称
        public String obj_id;//聊天室ID
        public String obj_type;//4活动聊天室，3话题聊天室
    }
}
