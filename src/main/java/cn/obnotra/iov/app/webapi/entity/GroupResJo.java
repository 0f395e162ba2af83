/*
 * Response holder for a group entry with member counts by sex, labels and match info, converted by
 * revertData.
 */
package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;

import java.util.ArrayList;

public class GroupResJo {

    public String id;
    public String des;
    public String name;
    public String pic;
    public String timeParam;
    public int girls;
    public int boys;
    public int unkowns;
    public ArrayList<LabelResJo> labels;
    public MatchResJo match;

    /**
     * Field names change in the conversion: id becomes gid, des becomes gcontent, girls becomes
     * womancount and boys becomes mancount. The labels list and the match object are shared, not
     * copied.
     */
    public GroupInfoEntity revertData() {
        GroupInfoEntity gruopInfo = new GroupInfoEntity();
        gruopInfo.gid = id;
        gruopInfo.gcontent = des;
        gruopInfo.gname = name;
        gruopInfo.gpic = pic;
        gruopInfo.womancount = girls;
        gruopInfo.mancount = boys;
        gruopInfo.unkowns = unkowns;
        gruopInfo.glabels = labels;
        gruopInfo.timeParam = timeParam;
        gruopInfo.match = match;
        return gruopInfo;
    }
}
