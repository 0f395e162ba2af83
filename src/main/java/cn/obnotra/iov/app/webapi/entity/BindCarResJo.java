/*
 * Serializable car binding record: car id, brand, nickname, verification state and bind flag.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

public class BindCarResJo implements Serializable {

    //已认证并绑定显示车系
    public static final int V_STATE_NO_VERIFY = 0;     //未认证未绑定
    public static final int V_STATE_VERIFY_ING = 1;     //正在认证过程
    public static final int V_STATE_ALREADY_VERIFY = 2;     //已认证

    //已认证，未绑定显示状态
    public static final int BIND_FALSE = 0;
    public static final int BIND_TRUE = 1;

    public String cid;
    /**
     * Holds one of the V_STATE_* values.
     */
    public int verify_state;
    public String carbrand;
    public String nick;
    /**
     * Holds BIND_FALSE or BIND_TRUE; its meaning is defined by the int constants above.
     */
    public int bind;
}
