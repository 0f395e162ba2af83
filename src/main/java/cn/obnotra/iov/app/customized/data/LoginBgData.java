/*
 * Serializable holder for one img string, null until assigned.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

/**
 * 登录界面的背景图
 */
public class LoginBgData implements Serializable {
    public String img;
}
