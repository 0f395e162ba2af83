/*
 * Serializable group summary. The search-result constructor fills id, name, description, member
 * counts, picture, total and number, and leaves type, city, coordinates and address at their
 * defaults of 0 or null.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;

import java.io.Serializable;

public class GroupInfo implements Serializable {

    public String gid;
    public String gname;
    public String gdes;
    public String members;
    public String total;

    public int gtype;
    public String gpic;
    public int cityCode;

    public String cityName;
    public double groupLat;
    public double groupLng;
    public String gnumber;
    public String groupAddress;

    public GroupInfo() {
    }

    public GroupInfo(GetGroupListSearchTask.ResJO.Items data) {
        gid = data.gid;
        gname = data.gname;
        gdes = data.gdes;
        members = data.members;
        gpic = data.gpic;
        total = data.total;
        gnumber = data.gnumber;
    }

}
