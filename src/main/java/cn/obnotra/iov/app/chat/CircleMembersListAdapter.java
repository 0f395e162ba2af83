/*
 * Adapts a circle's member list into rows that show each member's avatar and name; a car member
 * (mtype "2") also gets an enterprise flag when its device type qualifies, plus its owner's name
 * in full-width brackets, found by searching this same list. Rows at the indexes in
 * mSectionLastItemPositions, and the final row, end with a long divider line and all others with a
 * short one. In edit mode each row shows a delete icon whose DropClickListener refuses to delete
 * the current user, then asks for confirmation, calls the server while a blocking dialog is up,
 * and reports success through DropResult. The adapter never changes its own list on success; the
 * DropResult owner must supply the new data through setDataList. The Context must be a
 * BaseActivity, because the server callback casts it.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Member;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMembersListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy; it is both the row source and the lookup
     * table for car owners' names.
     */
    private ArrayList<Member> sMembers;
    private LayoutInflater inflater;
    private Context mContext;
    private String mUserId;
    private String mCircleId;
    private DropResult mDropResult;
    private BlockDialog mBlockDialog;
    private boolean mIsEdit = false;
    /**
     * Indexes of rows that close a section; a row whose index appears here gets the long divider.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();

    /**
     * Receives the row index, the numeric member type and the member id once the server confirms a
     * deletion.
     */
    public interface DropResult {
        void success(int position, int type, String mid);
    }

    public CircleMembersListAdapter(Context context,
                                    String userId,
                                    String circleId,
                                    DropResult dropResult,
                                    ArrayList<Integer> sectionLastItemPositions,
                                    ArrayList<Member> members) {
        this.mContext = context;
        this.sMembers = members;

        this.mUserId = userId;
        this.mCircleId = circleId;
        this.mDropResult = dropResult;

        // Copies the positions into the adapter's own list, so later changes to the caller's list
        // have no effect; null leaves it empty.
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }

        inflater = LayoutInflater.from(mContext);
        // Created once and reused for every deletion request made from this adapter's rows.
        mBlockDialog = new BlockDialog(mContext);
    }

    /**
     * Replaces the members and redraws. A null positions argument keeps the previous section ends
     * instead of clearing them.
     */
    public void setDataList(ArrayList<Member> members, ArrayList<Integer> sectionLastItemPositions) {

        this.sMembers = members;
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.clear();
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        notifyDataSetChanged();
    }

    /**
     * Switches the delete icon on or off for every row and redraws at once.
     */
    public void setArguments(boolean isEdit) {
        this.mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (sMembers == null ? 0 : sMembers.size());
    }

    @Override
    public Member getItem(int position) {
        return (sMembers == null ? null : sMembers.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View reuseView, ViewGroup viewGroup) {
        if (reuseView == null) {
            reuseView = inflater.inflate(R.layout.circle_member_item, viewGroup, false);
        }

        CircularImage mCircularImage = ViewHolder.get(reuseView, R.id.common_car_avatar);
        ImageView mCircleMemberPublicFlag = ViewHolder.get(reuseView, R.id.common_car_device_type_enterprise);
        ImageView mImageView = ViewHolder.get(reuseView,
                R.id.del_member);
        TextView mCircleMemberNickname = ViewHolder.get(reuseView,
                R.id.circle_member_nickname);
        TextView mCircleMemberNicknameExt = ViewHolder.get(reuseView,
                R.id.circle_member_nickname_ext);
        View mShortLine = ViewHolder.get(reuseView, R.id.list_line_short);
        View mLongLine = ViewHolder.get(reuseView, R.id.list_line_long);
        // Recycled rows can keep views left visible by an earlier member, so the optional views
        // are hidden first and only re-shown below where they apply.
        ViewUtils.gone(mImageView, mCircleMemberPublicFlag, mCircleMemberNicknameExt);

        Member member = getItem(index);
        if (mIsEdit) {
            ViewUtils.visible(mImageView);
        } else {
            ViewUtils.gone(mImageView);
        }

        if ("2".equals(member.mtype)) {
            mCircularImage.setImageResource(R.drawable.icon_def_avatar_car);
            // The flag is only ever made visible here; hiding it for non-enterprise cars relies on
            // the reset above.
            if (CarInfo.isCarDeviceTypeEnterprise(member.dtype)) {
                ViewUtils.visible(mCircleMemberPublicFlag);
            }
            ViewUtils.visible(mCircleMemberNicknameExt);
            String displyName = "";
            // For a car whose owner id matches member "A" in this list, where A's car-owner name
            // is "Bo", the extra text becomes "（Bo）". If the owner is not in the list, the text
            // stays empty.
            if (MyTextUtils.isNotEmpty(getCarOwnerDisplayName(member.owner))) {
                displyName = "（" + getCarOwnerDisplayName(member.owner) + "）";
            }
            mCircleMemberNicknameExt.setText(displyName);
        } else {
            mCircularImage.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ViewUtils.gone(mCircleMemberPublicFlag, mCircleMemberNicknameExt);
        }

        ImageLoaderHelper.displayAvatar(member.path, mCircularImage);
        mCircleMemberNickname.setText(member.getDisplayName());
        // With section ends [2] and 6 rows, rows 2 and 5 show the long line and rows 0, 1, 3 and 4
        // show the short one.
        if (mSectionLastItemPositions.contains(index) || index == getCount() - 1) {
            ViewUtils.gone(mShortLine);
            ViewUtils.visible(mLongLine);
        } else {
            ViewUtils.gone(mLongLine);
            ViewUtils.visible(mShortLine);
        }

        // A new listener is attached on every bind so a recycled row always deletes the member it
        // currently shows.
        mImageView.setOnClickListener(new DropClickListener(index, member.mtype, member.mid));
        return reuseView;
    }

    /**
     * Captures one row's index, type and id when the row is bound, and runs the whole
     * confirm-then-delete flow when the icon is tapped.
     */
    private class DropClickListener implements View.OnClickListener {
        private int position;
        private int typeMember;
        private String mid;

        public DropClickListener(int position, String type, String mid) {
            this.position = position;
            this.mid = mid;
            // A type that is not numeric is logged and typeMember stays 0, and that 0 is the value
            // then sent to the server and to DropResult.
            try {
                typeMember = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // mUserId must not be null. Tapping your own row only shows a toast, and no dialog or
            // request follows.
            if (mUserId.equals(mid)) {
                ToastUtils.show(mContext, mContext.getString(R.string.can_not_delete_self));
            } else {
                DialogUtils.showAlertDialogChoose(mContext, mContext
                                .getString(R.string.tip),
                        mContext.getString(R.string.ensure_delete_circle_member),
                        mContext.getString(R.string.confirm),
                        mContext.getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button starts the request; the dialog is
                                // dismissed below for either button.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    mBlockDialog.show();
                                    ChatWebService.getInstance().delCircleMember(true, mCircleId, mid, typeMember,
                                            new MyAppServerTaskCallback<DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO, AppServerResJO>() {
                                                @Override
                                                public void onSuccess(DelCircleMemberTask.QueryParams queryParams, DelCircleMemberTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                                                    // Each outcome dismisses the blocking dialog, so it
                                                    // never stays up once a response or error arrives.
                                                    mBlockDialog.dismiss();
                                                    // The position is the one captured at bind time, so
                                                    // the owner should refresh through setDataList
                                                    // before indexes shift again.
                                                    mDropResult.success(position, typeMember, mid);
                                                }

                                                @Override
                                                public void onFailure(DelCircleMemberTask.QueryParams queryParams, DelCircleMemberTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                                                    mBlockDialog.dismiss();
                                                    ToastUtils.showFailure(mContext, appServerResJO);
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    mBlockDialog.dismiss();
                                                    ToastUtils.showError(mContext);
                                                }

                                                @Override
                                                public boolean acceptResp() {
                                                    // Results are dropped once the hosting activity is
                                                    // destroyed, which keeps these callbacks from
                                                    // touching a dead screen.
                                                    return !(((BaseActivity) mContext).isDestroyedCompat());
                                                }
                                            }
                                    );
                                }
                                dialog.dismiss();
                            }
                        }
                );
            }
        }
    }

    /**
     * Scans members in order and returns the car-owner name of the first one whose id equals
     * ownerId. It returns "" when the list is null or empty or when no id matches. ownerId must
     * not be null.
     */
    public String getCarOwnerDisplayName(String ownerId) {
        if (sMembers != null && sMembers.size() > 0) {
            for (Member member : sMembers) {
                if (ownerId.equals(member.mid)) {
                    //如果车在群里，返回车主的名字
                    return member.getCarOwnerName();
                }
            }
        }
        return "";
    }
}
