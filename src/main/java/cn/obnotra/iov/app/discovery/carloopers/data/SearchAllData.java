/*
 * Groups search results into five category lists and maps them to adapter rows, one row per
 * category that has items. size() counts the non-empty lists. getViewType turns a row position
 * into that category's view type, walking the categories in a fixed order. clearAll empties every
 * list in place.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import android.support.annotation.NonNull;

import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;

import java.util.ArrayList;
import java.util.List;

public class SearchAllData {
    public List<CarlooperInfo> carlooperList = new ArrayList<>();
    public List<GroupInfoEntity> groupList = new ArrayList<>();
    public List<PublicColumResJo> mPublicInfoList = new ArrayList<>();
    public List<ActivityResJo> activeList = new ArrayList<>();
    public List<TopicResJo> topicList = new ArrayList<>();

    public static final int VIEW_TYPE_CARLOOPER = 1;
    public static final int VIEW_TYPE_GROUP     = 2;
    public static final int VIEW_TYPE_PUBLICINFO     = 3;
    public static final int VIEW_TYPE_ACTIVE     = 4;
    public static final int VIEW_TYPE_TOPIC     = 5;

    /**
     * Counts categories, not items: 3 users, no groups and 2 topics give a size of 2, so the
     * adapter shows two rows.
     */
    public int size() {
        int size = 0;
        if (!carlooperList.isEmpty()) {
            size++;
        }
        if (!groupList.isEmpty()) {
            size++;
        }
        if (!mPublicInfoList.isEmpty()) {
            size++;
        }
        if (!activeList.isEmpty()) {
            size++;
        }
        if (!topicList.isEmpty()) {
            size++;
        }
        return size;
    }

    /**
     * Positions past the last non-empty category fall back to VIEW_TYPE_TOPIC. For example, if
     * only users and topics have items, position 0 gives 1, position 1 gives 5, and position 2
     * also gives 5.
     */
    public int getViewType(int position) {
        int type = 0;
        List<Integer> typeList = getTypeList();
        if (position > typeList.size() - 1) {
            type = VIEW_TYPE_TOPIC;
        } else {
            type = typeList.get(position);
        }

        return type;
    }

    /**
     * The list is rebuilt on every call in the order user, group, public info, active, topic. An
     * empty category drops out and the later ones move up one position.
     */
    @NonNull
    private List<Integer> getTypeList() {
        List<Integer> typeList = new ArrayList<>();
        if (null != carlooperList && !carlooperList.isEmpty()) {
            typeList.add(VIEW_TYPE_CARLOOPER);
        }
        if (null != groupList && !groupList.isEmpty()) {
            typeList.add(VIEW_TYPE_GROUP);
        }
        if (null != mPublicInfoList && !mPublicInfoList.isEmpty()) {
            typeList.add(VIEW_TYPE_PUBLICINFO);
        }
        if (null != activeList && !activeList.isEmpty()) {
            typeList.add(VIEW_TYPE_ACTIVE);
        }
        if (null != topicList && !topicList.isEmpty()) {
            typeList.add(VIEW_TYPE_TOPIC);
        }
        return typeList;
    }

    /**
     * Clears the existing lists instead of replacing them, so any holder of this object sees them
     * empty.
     */
    public void clearAll() {
        carlooperList.clear();
        groupList.clear();
        mPublicInfoList.clear();
        activeList.clear();
        topicList.clear();
    }

}
