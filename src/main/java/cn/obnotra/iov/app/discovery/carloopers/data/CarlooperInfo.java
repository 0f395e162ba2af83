/*
 * Plain data holder for one user in the search results. It keeps location as string longitude and
 * latitude, avatar path, nickname, last login time, match info, bound cars and labels, and the
 * level, sex code and vip flag, with constants for the sex codes and the non-vip value "0".
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

import java.util.List;

public class CarlooperInfo {
    public static final int VALUE_SEX_MALE = 1;
    public static final int VALUE_SEX_FEMALE = 2;

    public static final String VIP_FALSE = "0"; // 不是vip

    public String uid;
    public String des;
    public String lng;
    public String lat;
    public String path; // 头像地址
    public String lastlogintime;
    public String nickname;
    public String timeParam;

    public MatchResJo match;
    public List<BindCarResJo> cars;
    public List<LabelResJo> labels;

    public int lv;
    public int sex;

    public String vip;
}
