package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;

import java.util.ArrayList;

/**
 * Function: encapsulation group type label params
 */
public class GroupSiftLabel {
    public String typename;
    public ArrayList<LabelResJo> labels;
}
