/*
 * Pairs a team's id and name with the list of labels under that team.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.discovery.group.Label;

import java.util.List;

/**
 * 车队名和车队下面的标签的信息
 */
public class GroupTeam {
    public String teamid;
    public String teamname;
    public List<Label> labels;
}
