/*
 * Extends a circle's group data with its users and cars and the one object that matched a search.
 */
package cn.obnotra.iov.app.data.content;

import java.util.ArrayList;

/**
 * 用于搜索结果的圈子返回结构，方便传到ui层使用
 * <p>
 * matchedSubObject为匹配的对象
 */
public class CircleInfoForSearch extends GroupInfo {

    public ArrayList<UserInfo> users;
    public ArrayList<CarInfo> cars;
    public Object matchedSubObject;

}
