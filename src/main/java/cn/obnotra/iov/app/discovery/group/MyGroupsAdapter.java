/*
 * Feeds the group list with rows that show a group's name and avatar. Rows are split into owner,
 * admin and member sections. setDate copies the given items into the adapter's own list, resets
 * the per-role counters and recounts them in getStatusOff before refreshing. getView then shows a
 * section header above the first row of each role, with that role's count. The headers appear at
 * the first index of each role, so sections read correctly only when the list arrives grouped by
 * role.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class MyGroupsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Per-role counts and first positions are recomputed on every setDate; -1 means that role has
     * no row.
     */
    private int masterCount = 0;//owner数量
    private int adminCount = 0;//管理员数量
    private int memberCount = 0;//普通成员数量
    private int masterIndex = -1;//owner第一个索引
    private int adminIndex = -1;//管理员第一个索引
    private int memberIndex = -1;//普通成员第一个索引
    private static final int GROUP_ROLE_MEMBER = 1;
    private static final int GROUP_ROLE_ADMIN = 2;
    private static final int GROUP_ROLE_MASTER = 3;

    private ArrayList<GetGroupListTask.ResJO.Items> mList = new ArrayList<>();

    public MyGroupsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Records, for each role, how many items have it and the first position where it appears. For
     * roles [3, 3, 2, 1, 1], masterIndex is 0 with a count of 2, adminIndex is 2 with a count of
     * 1, and memberIndex is 3 with a count of 2. Roles other than 1 to 3 are not counted and get
     * no header.
     */
    private void getStatusOff() {
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            if (mList.get(i).role == GROUP_ROLE_MASTER) {
                if (masterIndex == -1) {
                    masterIndex = i;
                }
                masterCount++;
            } else if (mList.get(i).role == GROUP_ROLE_ADMIN) {
                if (adminIndex == -1) {
                    adminIndex = i;
                }
                adminCount++;
            } else if (mList.get(i).role == GROUP_ROLE_MEMBER) {
                if (memberIndex == -1) {
                    memberIndex = i;
                }
                memberCount++;
            }
        }
    }


    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mygroups_item, null);
        }
        RoundedImageView faceIco = ViewHolder.get(convertView, R.id.face_ico);
        TextView groupTitle = ViewHolder.get(convertView, R.id.mygroups_title);
        LinearLayout linearHeadView = ViewHolder.get(convertView, R.id.Linear_headView);
        TextView myGroupName = ViewHolder.get(convertView, R.id.mygroups_name);

        // Recycled rows may carry a visible header from an earlier position, so every branch sets
        // the header's visibility explicitly.
        if (masterIndex == position) {
            ViewUtils.visible(linearHeadView);
            groupTitle.setText(String.format(mContext.getResources().getString(R.string.groups_type_master), masterCount));
        } else if (position == adminIndex) {
            ViewUtils.visible(linearHeadView);
            groupTitle.setText(String.format(mContext.getResources().getString(R.string.groups_type_admin), adminCount));
        } else if (memberIndex == position) {
            ViewUtils.visible(linearHeadView);
            groupTitle.setText(String.format(mContext.getResources().getString(R.string.groups_type_member), memberCount));
        } else {
            ViewUtils.gone(linearHeadView);
        }

        myGroupName.setText(mList.get(position).gname);
        // The default avatar is set before the loader call, so a recycled row shows the
        // placeholder rather than the previous group's picture until this group's image is
        // displayed.
        faceIco.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(mList.get(position).gid, mList.get(position).gpic, faceIco);
        return convertView;
    }

    /**
     * The counters and indices must be reset before the recount; otherwise counts would add up
     * across calls and old first indices would stay. A null list leaves the adapter empty.
     */
    public void setDate(ArrayList<GetGroupListTask.ResJO.Items> mList) {
        this.mList.clear();
        if (mList != null) {
            this.mList.addAll(mList);
        }
        masterCount = 0;
        adminCount = 0;
        memberCount = 0;
        masterIndex = -1;
        memberIndex = -1;
        adminIndex = -1;
        getStatusOff();
        notifyDataSetChanged();
    }
}
