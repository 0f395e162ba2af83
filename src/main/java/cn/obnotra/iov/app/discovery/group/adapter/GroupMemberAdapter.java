/*
 * Builds each group member row. The name is chosen from remark, group card or nickname and
 * optionally highlighted for a search key, followed by up to eight car chips, signature, sex
 * badge, VIP mark, avatar and a divider line. An operation icon is also shown or hidden according
 * to getViewType, which combines the current Operation, the viewer's role, the member's role and
 * the manager count. getView stores the icon type and the member on the icon as tags, and its
 * click handler reads them back to call onOperaListener. setOperaType must run before the first
 * getView, because switching on a null mOperation throws NullPointerException. setManagerSize
 * supplies the counts used for the manager cap and for divider placement.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

public class GroupMemberAdapter extends CommonAdapter<Member> {

    /**
     * The viewing user's uid. That user's own row ignores any remark and shows the group card or
     * nickname instead.
     */
    private String mUserId;
    private Context mContext;
    public GroupMemberAdapter(Context context, int layoutId, List adapterList, String uid) {
        super(context, layoutId, adapterList);
        mContext = context;
        this.mUserId = uid;
    }

    /**
     * Stays -1 until setOperaType is called, and -1 matches no role branch in getViewType, so
     * every row is NORMAL.
     */
    private int myRole = -1;
    GroupMemberManagerActivity.Operation mOperation;
    /**
     * getViewType returns one of these values, getView stores it as the icon's tag, and the click
     * handler compares against it.
     */
    private int PLUS = 1;
    private int REDUCE = 2;
    private int NORMAL = 3;

    /**
     * These sizes feed the manager cap of 5 in getViewType and the divider checks at the end of
     * getView.
     */
    private int managerSize = 0;
    private int monsterSize = 0;

    public void setOperaType(int role, GroupMemberManagerActivity.Operation operaType) {
        myRole = role;
        mOperation = operaType;
    }

    /**
     * The first argument is monsterSize and the second is managerSize, the reverse of the field
     * order above.
     */
    public void setManagerSize(int monsterSize, int managerSize){
        this.managerSize = managerSize;
        this.monsterSize = monsterSize;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final ImageView head = (ImageView) ViewHolder.get(view, R.id.item_group_member_head);
        final ImageView operaIcon = (ImageView) ViewHolder.get(view, R.id.group_manager_image);
        final TextView name = (TextView) ViewHolder.get(view, R.id.item_group_member_name);
        final LinearLayout carNickName = (LinearLayout) ViewHolder.get(view, R.id.item_group_member_car_nick_name);
        final LinearLayout car_layout = (LinearLayout) ViewHolder.get(view, R.id.car_layout);
        final TextView feeling = (TextView) ViewHolder.get(view, R.id.item_group_member_feeling);
        final TextView age = (TextView) ViewHolder.get(view, R.id.item_group_member_age);
        final ImageView vipImg = (ImageView) ViewHolder.get(view, R.id.vip_identity_icon);
        final View longLine = ViewHolder.get(view, R.id.list_line_long);

        // A fresh handler is set on every getView. It reads the type and member from the icon's
        // tags at click time, so a recycled row acts on the member it currently shows.
        operaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperaListener != null) {
                    final int type = (int) v.getTag();
                    // The member is stored under the icon's own id as the key, which keeps it
                    // apart from the plain tag holding the type.
                    Member member = (Member) v.getTag(v.getId());
                    // Members without a uid are ignored, and the name passed along is whatever
                    // text the row displays, which may be a remark.
                    if (member.uid != null) {
                        if (mOperation == GroupMemberManagerActivity.Operation.DELETE) {
                            mOnOperaListener.deleteMember(member.uid, name.getText().toString());
                        } else if(mOperation == GroupMemberManagerActivity.Operation.MANAGE){
                            if (type == PLUS) {
                                mOnOperaListener.addManager(member.uid, name.getText().toString());
                            }
                            if (type == REDUCE) {
                                mOnOperaListener.deleteManager(member.uid, name.getText().toString());
                            }
                        }
                    }
                }
            }
        });

        // Example: with Operation DELETE, myRole 2 and a member whose role is 1, the type is
        // REDUCE. The row then shows the delete drawable with tag 2, and a click calls
        // deleteMember.
        final int viewType = getViewType(position);
        if (viewType == NORMAL) {
            ViewUtils.gone(operaIcon);
        } else {
            if (viewType == PLUS) {
                ViewUtils.visible(operaIcon);
                operaIcon.setImageResource(R.drawable.group_item_opear_add_member_btn);
                operaIcon.setTag(viewType);
            } else {
                ViewUtils.visible(operaIcon);
                operaIcon.setImageResource(R.drawable.group_item_opear_delete_member_btn);
                operaIcon.setTag(viewType);
            }
        }
        final Member member = getItem(position);
        operaIcon.setTag(operaIcon.getId(), member);
        // In the viewer's own row, a non-empty group card takes precedence over the nickname.
        if(MyTextUtils.isNotEmpty(mUserId) && mUserId.equals(member.uid)){
            String nickname;
            if(MyTextUtils.isEmpty(member.gcard)){
                nickname = member.getNickname();
            }else{
                nickname = member.gcard;
            }

            name.setText(nickname);
            // When a search key is set, the highlighted text replaces the plain text set just
            // above.
            if (!TextUtils.isEmpty(mSearchKey)) {
                SpannableStringBuilder userNameSpannable = ViewUtils.highlightString(mSearchKey, nickname, mContext.getResources().getColor(R.color.search_keywords_match_result));
                name.setText(userNameSpannable);
            }
        }else {
            // For other members, the name is the remark if present, otherwise the group card,
            // otherwise the nickname.
            String displayName;
            if (MyTextUtils.isNotEmpty(member.getRemark())) {
                displayName = member.getRemark();
            } else if (MyTextUtils.isNotEmpty(member.gcard)) {
                displayName = member.gcard;
            } else {
                displayName = member.getNickname();
            }
            name.setText(displayName);
            if (!TextUtils.isEmpty(mSearchKey)) {
                SpannableStringBuilder displayNameSpannable = ViewUtils.highlightString(mSearchKey, displayName, mContext.getResources().getColor(R.color.search_keywords_match_result));
                name.setText(displayNameSpannable);
            }
        }



        if (member.cars != null && member.cars.size() > 0) {
            flowCar(carNickName, member.cars);
            ViewUtils.visible(car_layout);
        } else {
            // Clearing the chips matters because a recycled row may still hold cars from the
            // member it showed before.
            carNickName.removeAllViews();
            ViewUtils.gone(car_layout);
        }


        if (!TextUtils.isEmpty(member.signature)) {
            feeling.setText(member.signature);
            ViewUtils.visible(feeling);
        } else {
            ViewUtils.gone(feeling);
        }
        // sex is boxed, so null is checked first. Value 1 gets the blue male icon, 2 gets the pink
        // female icon, and any other value hides the field.
        if (member.sex != null && member.sex == 1) {
            setDrawable(age, true);
            ViewUtils.visible(age);
        } else if (member.sex != null && member.sex == 2) {
            setDrawable(age, false);
            ViewUtils.visible(age);
        } else {
            ViewUtils.gone(age);
        }
        // Only the exact string "1" shows the VIP mark, and a null vip hides it.
        if ("1".equals(member.vip)) {
            ViewUtils.visible(vipImg);
        } else {
            ViewUtils.gone(vipImg);
        }

        if (MyTextUtils.isBlank(member.upic)) {
            head.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(member.upic, head);
        }

        // A row that is neither a section end nor the last row shows the line. Otherwise the line
        // shows only at monsterSize-1, at managerSize+monsterSize-1 or at the last row. Example:
        // with monsterSize 1, managerSize 2 and 6 rows, a section-end row at position 2 shows the
        // line, so the last row always shows it.
        if(!getSectionLastItemPositions(position) && position != getCount()-1){
            ViewUtils.visible(longLine);
        }else if(position == monsterSize - 1 || position == managerSize + monsterSize - 1 || position == getCount()-1){
            ViewUtils.visible(longLine);
        }else{
            ViewUtils.gone(longLine);
        }
        return view;
    }

    /**
     * Rebuilds the chips from scratch on every bind and caps them at 8. For example, 10 cars
     * produce 8 chips, and null entries are skipped, so fewer chips can appear.
     */
    private void flowCar(LinearLayout flowLayout, List<Member.Car> cars) {
        flowLayout.removeAllViews();
        int sum = 8;
        int size = cars.size() >= sum ? sum : cars.size();

            for (int i = 0; i < size; i++) {
                View Flow = LayoutInflater.from(mContext).inflate(R.layout.item_group_member_car_band, flowLayout, false);
                TextView flowName = (TextView) Flow.findViewById(R.id.flow_name);
                AdjustBoundsImageGrayView flowImage = (AdjustBoundsImageGrayView) Flow.findViewById(R.id.flow_image);
                ImageView car_certify_create_v = (ImageView) Flow.findViewById(R.id.car_certify_create_v);
                Member.Car groupCar = cars.get(i);
                if (groupCar != null) {
                    // The licence is shown first and is replaced by cname when cname is not blank.
                    flowName.setText(groupCar.lisence);
                    if(MyTextUtils.isNotBlank(groupCar.cname)){
                        flowName.setText(groupCar.cname);
                    }
                    // onlined equal to 1 passes false as the last argument to displayCarModel, and
                    // any other value passes true.
                    if (groupCar.onlined == 1) {
                        ImageLoaderHelper.displayCarModel(groupCar.cbrand, flowImage, false);
                    } else {
                        ImageLoaderHelper.displayCarModel(groupCar.cbrand, flowImage, true);
                    }
                    // The certification badge appears only when verify_state is 2.
                    car_certify_create_v.setVisibility(groupCar.verify_state == 2 ? View.VISIBLE : View.GONE);
                    flowLayout.addView(Flow);
                }
            }
        }

        /**
         * Returns true when width plus the measured widths of all children fits within the group's
         * measured width. All of these are 0 before the first layout pass.
         */
        private boolean isSingleLine (ViewGroup viewGroup,float width){
            float maxWidth = viewGroup.getMeasuredWidth();
            float tempWidth = width;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                tempWidth = tempWidth + view.getMeasuredWidth();
            }
            return tempWidth <= maxWidth ? true : false;
        }

        private void setDrawable (TextView textView,boolean isMale){
            int textColor;
            if (isMale) {
                textColor = Color.argb(255, 52, 176, 255);//蓝色
            } else {
                textColor = Color.argb(255, 255, 146, 146);//红色
            }
            Drawable drawable = mContext.getResources().getDrawable(isMale ? R.drawable.icon_sex_man_28 : R.drawable.icon_sex_woman_28);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(ImageUtils.dip2px(mContext, 5));
            textView.setTextColor(textColor);
        }

        /**
         * The result starts as NORMAL and changes only in DELETE and MANAGE. Example: in MANAGE,
         * with myRole 3 and a member of role 1, managerSize 4 gives PLUS, while managerSize 5 or
         * more gives NORMAL, so no further manager can be added.
         */
        public int getViewType ( int position){
            int type;
            type = NORMAL;
            Member member = getItem(position);
            int role = member.role;
            switch (mOperation) {
            case DELETE:
                if (myRole == 3) {
                    if (role == 3) {
                        type = NORMAL;
                    } else {
                        type = REDUCE;
                    }
                } else if (myRole == 2) {
                    if (role == 1) {
                        type = REDUCE;
                    } else {
                        type = NORMAL;
                    }
                } else {
                    type = NORMAL;
                }
                break;
            case MANAGE:
                if (myRole == 3) {
                    if (role == 2) {
                        type = REDUCE;
                    } else if (role == 1) {
                        if (managerSize >= 5) {
                            type = NORMAL;
                        } else {
                            type = PLUS;
                        }
                    } else { //3
                        type = NORMAL;
                    }
                } else { //2,1
                    type = NORMAL;
                }
                break;
            // APPOINT and NORMAL never show the operation icon.
            case APPOINT:
            case NORMAL:
                type = NORMAL;
                break;
        }
        return type;
    }

    private String mSearchKey;

    /**
     * This does not refresh the list, so the new key shows only after the next redraw.
     */
    public void setKeyWords(String searchKey) {
        mSearchKey = searchKey;
    }

    public interface onOperaListener {
        void deleteMember(String userId, String name);

        void addManager(String userId, String name);

        void deleteManager(String userId, String name);
    }

    private onOperaListener mOnOperaListener;

    public void setOnOperaListener(onOperaListener listener) {
        this.mOnOperaListener = listener;
    }
}
