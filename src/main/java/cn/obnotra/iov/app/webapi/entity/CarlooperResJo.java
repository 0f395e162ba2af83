/*
 * Response holder for a car-owner entry, convertible into a CarlooperInfo from the discovery
 * package.
 */
package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;

import java.util.List;

public class CarlooperResJo {

    public String uid;
    public UserInfoCommonResJo userinfo;
    public String des;
    public String lat;
    public String lng;
    public String lastlogintime;
    public List<LabelResJo> labels;
    public String timeParam;
    public MatchResJo match;

    /**
     * Top-level fields are assigned by reference, so the result shares the labels list and the
     * match object with this response.
     */
    public CarlooperInfo revertData() {
        CarlooperInfo carloopersInfo = new CarlooperInfo();
        carloopersInfo.des              = des;
        carloopersInfo.lat              = lat;
        carloopersInfo.lng              = lng;
        carloopersInfo.lastlogintime    = lastlogintime;
        carloopersInfo.labels           = labels;
        carloopersInfo.timeParam        = timeParam;
        carloopersInfo.match            = match;
        // User fields are flattened from the nested userinfo. When userinfo is null they keep
        // CarlooperInfo's defaults, and the top-level uid field is never copied; only userinfo.uid
        // is.
        if(userinfo != null) {
            carloopersInfo.uid = userinfo.uid;
            carloopersInfo.path = userinfo.path;
            carloopersInfo.nickname = userinfo.nickname;
            carloopersInfo.sex = userinfo.sex;
            carloopersInfo.vip = userinfo.vip;
            carloopersInfo.cars = userinfo.cars;
            carloopersInfo.lv = userinfo.lv;
        }


        return carloopersInfo;
    }
}
