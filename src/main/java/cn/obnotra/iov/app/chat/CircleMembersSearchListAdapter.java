/*
 * Adapts member search results into rows laid out like the main member list. Rows come from mData,
 * the filtered results, but owners' names are looked up in mSourceMember, the full membership, so
 * a car still shows its owner even when the owner is not among the results. The delete icon's
 * visibility follows the edit state passed in, but no click handler is attached to it here.
 * setArguments swaps all three inputs together and redraws.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Member;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMembersSearchListAdapter extends BaseAdapter {
    private String mCircleId;
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Member> mData;
    /**
     * The full member list used only to resolve car owners' names; it may differ from mData.
     */
    private ArrayList<Member> mSourceMember;
    private String mUserId;
    /**
     * Mirrors whether the source member list is in edit mode, so result rows show or hide the
     * delete icon to match.
     */
    private boolean sMemberInEdit = false;

    public CircleMembersSearchListAdapter(String userId, String circleId,
                                          Context context, ArrayList<Member> data, ArrayList<Member> mSourceMember, boolean isSrcMemberInEdit) {
        this.mUserId = userId;
        this.mCircleId = circleId;
        this.sMemberInEdit = isSrcMemberInEdit;
        this.mContext = context;
        this.mData = data;
        this.mSourceMember = mSourceMember;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces results, source list and edit state together, then redraws.
     */
    public void setArguments(ArrayList<Member> data, ArrayList<Member> mSourceMember, boolean isSrcMemberInEdit) {
        this.mData = data;
        this.mSourceMember = mSourceMember;
        this.sMemberInEdit = isSrcMemberInEdit;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mData == null ? 0 : mData.size());
    }

    @Override
    public Member getItem(int position) {
        return (mData == null ? null : mData.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup viewGroup) {
        if (reuseView == null) {
            reuseView = inflater.inflate(R.layout.circle_member_item, viewGroup, false);
        }
        CircularImage dropView = ViewHolder.get(reuseView, R.id.common_car_avatar);
        ImageView publicFlag = ViewHolder.get(reuseView, R.id.common_car_device_type_enterprise);
        ImageView mImageView = ViewHolder.get(reuseView, R.id.del_member);
        TextView nameView = ViewHolder.get(reuseView, R.id.circle_member_nickname);
        TextView nickNameView = ViewHolder.get(reuseView, R.id.circle_member_nickname_ext);
        View mLongLine = ViewHolder.get(reuseView, R.id.list_line_long);
        // Every result row uses the long divider whatever its position, unlike the main list's
        // section logic.
        ViewUtils.visible(mLongLine);

        Member member = getItem(position);
        if (sMemberInEdit) {
            ViewUtils.visible(mImageView);
        } else {
            ViewUtils.gone(mImageView);
        }

        if ("2".equals(member.mtype)) {
            dropView.setImageResource(R.drawable.icon_def_avatar_car);
            // Both branches set the flag because recycled rows may carry a visible flag from an
            // earlier car.
            if (CarInfo.isCarDeviceTypeEnterprise(member.dtype)) {
                ViewUtils.visible(publicFlag);
            } else {
                ViewUtils.gone(publicFlag);
            }
            ViewUtils.visible(nickNameView);
            String displyName = "";
            // The owner's name is searched for in the full membership, not in the results; when
            // nothing is found, the bracketed text is left empty.
            if (MyTextUtils.isNotEmpty(getCarOwnerDisplayName(member.owner))) {
                displyName = "（" + getCarOwnerDisplayName(member.owner) + "）";
            }
            nickNameView.setText(displyName);
        } else {
            dropView.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ViewUtils.gone(publicFlag, nickNameView);
        }
        ImageLoaderHelper.displayAvatar(member.path, dropView);
        nameView.setText(member.getDisplayName());

        return reuseView;
    }

    /**
     * Linear scan of mSourceMember for the first member whose id equals ownerId; it returns that
     * member's car-owner name, or "" when the list is null or empty or nothing matches.
     */
    public String getCarOwnerDisplayName(String ownerId) {
        if (mSourceMember != null && mSourceMember.size() > 0) {
            for (Member member : mSourceMember) {
                if (ownerId.equals(member.mid)) {
                    //如果车在群里，返回车主的名字
                    return member.getCarOwnerName();
                }
            }
        }
        return "";
    }

}
