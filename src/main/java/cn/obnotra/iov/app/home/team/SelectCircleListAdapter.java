/*
 * Shows a list of groups, each row with the group's avatar and name, read from a private copy of
 * the list it is given. The constructor and setData copy the caller's entries into mData, so later
 * edits to the caller's list appear only after setData, which also triggers a redraw. getView
 * reads each row back through getItem.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.home.team.data.GroupInfoForTeam;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class SelectCircleListAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Starts empty and is never replaced, only cleared and refilled, so a null list passed in
     * leaves zero rows.
     */
    private ArrayList<GroupInfoForTeam> mData = new ArrayList<>();

    public SelectCircleListAdapter(Context context, ArrayList<GroupInfoForTeam> data) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GroupInfoForTeam getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("ResourceType")
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_circle_for_team_list_item, parent, false);
        }
        RoundedImageView faceIco = ViewHolder.get(convertView, R.id.face_ico);
        TextView name = ViewHolder.get(convertView, R.id.nick_name);
        View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);
        GroupInfoForTeam contact = getItem(position);
        // A recycled row may still have an image load pending for an earlier position. Cancelling
        // it and resetting to the default group icon keeps the old picture from landing on this
        // row.
        ImageLoaderHelper.cancelDisplayTask(faceIco);
        faceIco.setOval(false);
        faceIco.setImageResource(R.drawable.icon_def_ring_avatar_group);
        // With no head image URL the avatar is looked up by groupId and drawn unrounded. With a
        // URL it is loaded from that address and drawn oval.
        if (MyTextUtils.isBlank(contact.groupInfo.groupHead)) {
            ImageLoaderHelper.displayCircleAvatar(contact.groupInfo.groupId, faceIco);
        } else {
            ImageLoaderHelper.displayAvatar(contact.groupInfo.groupHead, faceIco);
            faceIco.setOval(true);
        }
        name.setText(contact.groupInfo.groupName);
        // The last index is getCount() - 1, so with 5 rows position 4 is passed alongside 4.
        ViewUtils.showShortOrLongLine(mShortLine, mLongLine, position, getCount() - 1);
        return convertView;
    }

    public void setData(ArrayList<GroupInfoForTeam> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

}
