/*
 * Serializable public user profile: id, nickname, sex, vip, level, path, remark and cars.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息（可对外展示）
 */
public class UserInfoCommonResJo implements Serializable {
    public String           uid;
    public String           nickname;
    public int              sex;
    public String           vip;
    /**
     * Each entry is a BindCarResJo.
     */
    public List<BindCarResJo> cars;
    public int             lv;
    public String   path;
    public String   remark;
}
