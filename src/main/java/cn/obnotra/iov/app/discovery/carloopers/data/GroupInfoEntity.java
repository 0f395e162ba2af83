/*
 * Serializable data holder for one group result: id, name, picture and content text, the counts
 * unkowns, mancount and womancount, match info and the group's label list.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfoEntity implements Serializable {
    public String gid;
    public String gname;
    public String gpic;
    public String gcontent;
    public String timeParam;

    public int unkowns;
    public int mancount;
    public int womancount;

    public MatchResJo match;
    public ArrayList<LabelResJo> glabels;
}
