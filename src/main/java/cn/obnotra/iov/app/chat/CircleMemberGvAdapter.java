/*
 * Grid adapter for group members. Each cell shows an avatar, a name, an enterprise-device marker
 * for some cars, and a delete badge in edit mode. Members with mtype "1" are users, named by
 * remark or else nickname; members with mtype "2" are cars, named by nickname or else plate.
 * OtherMember entries are synthetic add and edit buttons or invisible placeholders, and their taps
 * are reported through MyCallBack with their type codes. The adapter keeps its own list: setData
 * replaces it and redraws, while setEditMode only stores the flag.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Member;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMemberGvAdapter extends BaseAdapter {

    /**
     * Holds a separate list, so later changes to the caller's list are not seen until setData is
     * called.
     */
    private ArrayList<Member> mList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context mContext;
    private MyCallBack mMyCallBack;
    private boolean isEditMode;

    public CircleMemberGvAdapter(Context context, ArrayList<Member> list) {
        this.mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, so every piece of state below must be set again for each
        // position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_chat_setting_gv_item, parent, false);
        }

        CircularImage headPortrait = (CircularImage) ViewHolder.get(convertView, R.id.user_head_icon);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.circle_friend_name);
        ImageView delBtn = (ImageView) ViewHolder.get(convertView, R.id.del_btn);
        ImageView carDeviceMarker = (ImageView) ViewHolder.get(convertView, R.id.car_device_mark);
        // The marker is hidden first and shown again only for an enterprise car, so a recycled
        // cell never keeps another member's marker.
        ViewUtils.gone(carDeviceMarker);
        // 复用的视图可能带有按钮或占位项的状态
        name.setVisibility(View.VISIBLE);
        headPortrait.setVisibility(View.VISIBLE);
        headPortrait.setOnClickListener(null);
        headPortrait.setClickable(false);
        Member member = getItem(position);

        // mtype is compared as a string: "1" is a user and "2" is a car.
        if ("1".equals(member.mtype)) {
            String displayName;
            if (TextUtils.isEmpty(member.remark)) {
                displayName = member.nickname;
            } else {
                displayName = member.remark;
            }
            name.setText(displayName);

            headPortrait.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else if ("2".equals(member.mtype)) {
            name.setText(TextUtils.isEmpty(member.nickname) ? member.plate : member.nickname);
            if (CarInfo.isCarDeviceTypeEnterprise(member.dtype)) {
                ViewUtils.visible(carDeviceMarker);
            }
            headPortrait.setImageResource(R.drawable.icon_def_avatar_car);
        }

        // Synthetic entries are checked after the mtype branches, so their button image, label and
        // visibility override whatever was set above.
        if (member instanceof OtherMember) {
            int type = ((OtherMember) member).memberType;
            switch (type) {
                case OtherMember.PLUS://新增按钮

                    headPortrait.setImageResource(R.drawable.circle_setting_add_member_btn);
                    name.setText(mContext.getString(R.string.friend_request_add));
                    name.setVisibility(View.VISIBLE);
                    headPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyCallBack.onItemClick(OtherMember.PLUS);
                        }
                    });
                    break;
                case OtherMember.MINUS://删除按钮
                    headPortrait.setImageResource(R.drawable.circle_setting_del_member_btn);
                    name.setText(mContext.getString(R.string.main_tab_edit));
                    name.setVisibility(View.VISIBLE);
                    headPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyCallBack.onItemClick(OtherMember.MINUS);
                        }
                    });
                    break;
                case OtherMember.EMPTY://占位

                    // INVISIBLE rather than GONE keeps the cell's space, so the grid layout stays
                    // aligned while the cell shows nothing.
                    name.setVisibility(View.INVISIBLE);
                    headPortrait.setVisibility(View.INVISIBLE);
                    delBtn.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // Runs for every cell, buttons and placeholders included, using the member's path.
        ImageLoaderHelper.displayAvatar(member.path, headPortrait);

        // In edit mode the delete badge appears only on real members, never on the add, edit or
        // placeholder cells.
        if (!isEditMode) {
            delBtn.setVisibility(View.GONE);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            if (member instanceof OtherMember) {
                delBtn.setVisibility(View.GONE);
            }
        }

        // A tap on the whole cell reports EMPTY, the same code the placeholder uses, so the
        // callback cannot tell which member was tapped. On button cells the avatar has its own
        // listener and reports PLUS or MINUS instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyCallBack != null) {
                    mMyCallBack.onItemClick(OtherMember.EMPTY);
                }
            }
        });

        return convertView;
    }

    public interface MyCallBack {
        void onItemClick(int type);

        void onItemLongClick(int type);
    }

    public void addCallBack(MyCallBack myCallBack) {
        this.mMyCallBack = myCallBack;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Member getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever setData changes the list.
        return position;
    }


    public void setData(ArrayList<Member> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        // Does not redraw; the grid shows the new mode only after notifyDataSetChanged or setData.
        isEditMode = editMode;
    }

    /**
     * Synthetic grid entry. memberType holds PLUS (1), MINUS (2) or EMPTY (3), and these same
     * codes are passed to MyCallBack.onItemClick.
     */
    public static final class OtherMember extends Member {
        public static final int PLUS = 1;
        public static final int MINUS = 2;
        public static final int EMPTY = 3;
        public int memberType;
    }
}
