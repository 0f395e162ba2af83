/*
 * Shows a list of group notification messages in a RecyclerView, choosing for each row between a
 * person layout and a group layout from the message's group_style flag. setData replaces the
 * backing list and redraws it. getItemViewType decides the row kind, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder passes the position to that holder. Each holder fills
 * its views from the message at its position. On a tap it posts an AlertGroupMsgEvent holding an
 * action code and the bound position, so the receiver must look the message up by that index in
 * the same list.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAlertmsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. onCreateViewHolder and onBindViewHolder treat
     * any value other than TYPE_PERSON as a group row.
     */
    private static final int TYPE_PERSON = 0;
    private static final int TYPE_GROUP = 1;

    /**
     * The adapter owns this list and setData copies into it, so later changes to the caller's list
     * only show after another setData call. Positions carried by posted events index into this
     * list.
     */
    List<GroupMsg> msgDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The context is kept for inflating rows, creating the extra-line TextViews and resolving
     * colors during binding.
     */
    public GroupAlertmsgAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list clears every row.
     * notifyDataSetChanged then redraws the whole list, because no finer change is tracked.
     */
    public void setData(List<GroupMsg> data) {
        if (null != data) {
            msgDataList.clear();
            msgDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_PERSON gets the person layout; every other viewType gets the group layout and
        // holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_PERSON) {
            View rootView = mInflater.inflate(R.layout.alert_groupmsg_pitem, parent, false);
            holder = new GroupAlertmsgAdapter.MsgPersonHolder(rootView);
        } else {
            View rootView = mInflater.inflate(R.layout.alert_groupmsg_gitem, parent, false);
            holder = new GroupAlertmsgAdapter.MsgGroupHolder(rootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because getItemViewType gives the same answer for this position that
        // chose the holder in onCreateViewHolder, as long as the list has not changed in between.
        if (getItemViewType(position) == TYPE_PERSON) {
            ((MsgPersonHolder) holder).onBindData(position);
        } else {
            ((MsgGroupHolder) holder).onBindData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_PERSON;
        // The bounds check keeps an out-of-range position from throwing; it falls back to
        // TYPE_PERSON. For example, with 3 messages, position 3 fails 3 <= 2 and returns
        // TYPE_PERSON, as does a null entry or one whose group_style is false.
        if (msgDataList != null && position <= msgDataList.size() - 1) {
            GroupMsg msg = msgDataList.get(position);

            if (msg != null) {
                if (msg.group_style) {
                    type = TYPE_GROUP;
                }
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return msgDataList.size();
    }

    /**
     * Turns null or empty text into "", so setText never gets null; for example, a null actor_name
     * shows as an empty name.
     */
    private String changeStr(String p) {
        return TextUtils.isEmpty(p) ? "" : p;
    }

    /**
     * Row holder for person-style messages. The constructor records the divider state from the
     * freshly inflated layout, so every later bind can restore it before applying
     * position-specific changes to a recycled row.
     */
    public class MsgPersonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mChildView;
        private CircularImage mAvatar;
        private TextView mTime;
        private TextView mName;
        private TextView mCnt;
        private TextView mAgreeBtn;
        private LinearLayout mExtraLayout;
        /**
         * Position from the most recent onBindData; onClick reads it to report which message was
         * tapped.
         */
        private int mPosition;
        private View mTopDividingLine;
        private View mBottomDividingLine;
        /**
         * Visibility of the top divider as inflated, restored on every bind.
         */
        private int mTopLineVisibility;
        /**
         * Bottom divider margins as inflated, in left, top, right, bottom order, matching the
         * setMargins argument order used when restoring them.
         */
        private int[] mBottomLineMargins;


        public MsgPersonHolder(View childView) {
            super(childView);
            mChildView = childView;

            mAvatar = findById(R.id.topic_avatar);
            mTime = findById(R.id.id_msgtime);
            mName = findById(R.id.id_name_tv);
            mCnt = findById(R.id.id_msg_cnt);
            mAgreeBtn = findById(R.id.id_btn_agree);
            mExtraLayout = findById(R.id.id_extra_layout);
            mTopDividingLine = findById(R.id.top_dividing_line);
            mBottomDividingLine = findById(R.id.bottom_dividing_line);
            mTopLineVisibility = mTopDividingLine.getVisibility();
            // The cast requires the bottom divider's parent in the row layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) mBottomDividingLine.getLayoutParams();
            mBottomLineMargins = new int[]{bottomLp.leftMargin, bottomLp.topMargin, bottomLp.rightMargin, bottomLp.bottomMargin};
            // The whole row and the agree button share one listener; onClick tells them apart by
            // view id.
            mChildView.setOnClickListener(this);
            mAgreeBtn.setOnClickListener(this);
        }

        /**
         * Generic lookup whose return type is inferred from the field it is assigned to, so no
         * cast is written at each call.
         */
        private <T extends View> T findById(int id) {
            return MyViewUtils.findById(mChildView, id);
        }

        public void onBindData(int position) {

            // The position must be within msgDataList; unlike getItemViewType, this lookup has no
            // bounds check.
            final GroupMsg groupMsg = msgDataList.get(position);
            mPosition = position;
            // For a null entry every step below is skipped, so the row keeps whatever a previous
            // bind put in it.
            if (groupMsg != null) {
                mCnt.setText(changeStr(groupMsg.txt));
                mName.setText(changeStr(groupMsg.actor_name));

                String sTime = TimeUtils.getHomeDisplayTime(groupMsg.msgSendTime);

                mTime.setText(TextUtils.isEmpty(sTime) ? "" : sTime);

                // Sets a placeholder first: actor type 8 (ACTOR_TYPE_PUBLIC) gets the public icon
                // and any other type gets the default user icon. Then the loader is asked to show
                // actor_avatar in the same view.
                if (GroupMsgUtil.ACTOR_TYPE_PUBLIC == groupMsg.actor_type) {
                    mAvatar.setImageResource(R.drawable.icon_public);
                } else {
                    mAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
                }
                ImageLoaderHelper.displayAvatar(groupMsg.actor_avatar, mAvatar);

                // Recycled rows still hold the extra lines of the message they showed before.
                // Without this clear, lines would pile up across binds.
                mExtraLayout.removeAllViews();
                List<GroupMsg.MsgExtra> msgExtraList = groupMsg.extra;

                if (msgExtraList != null && msgExtraList.size() > 0) {

                    for (GroupMsg.MsgExtra msgExtra : msgExtraList) {
                        // Null entries and entries with empty text add nothing; for example,
                        // extras with texts "a", "" and null produce one TextView.
                        if (msgExtra != null && !TextUtils.isEmpty(msgExtra.txt)) {
                            TextView tv = new TextView(mContext);
                            tv.setText(msgExtra.txt);
                            tv.setTextAppearance(mContext, R.style.GroupExtraTextStyle);

                            mExtraLayout.addView(tv);
                        }

                    }
                }

                // The button appears only for invite_me, apply_join and invite_group_relate
                // messages. Every other type hides it with GONE, so it takes no space.
                if (GroupMsgUtil.TYPE_INVITE_ME.equals(groupMsg.type)
                        || GroupMsgUtil.TYPE_APPLY_JOIN.equals(groupMsg.type)
                        || GroupMsgUtil.TYPE_INVITEGROUPRELATE.equals(groupMsg.type)) {
                    mAgreeBtn.setVisibility(View.VISIBLE);

                    // "1" (agreed) and "2" (refused) turn the button into a grey, right-aligned,
                    // non-clickable label. Any other status, including null or "0", shows a
                    // clickable agree button. Calling equals on the literal keeps a null status
                    // from throwing.
                    if ("1".equals(groupMsg.messageStatus)) {
                        mAgreeBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        mAgreeBtn.setBackgroundResource(R.drawable.transparent);

                        mAgreeBtn.setText(R.string.btn_has_agreed);
                        mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));
                        // Clearing clickable keeps taps on the status label from reaching onClick,
                        // so no agree event is posted for an already handled message.
                        mAgreeBtn.setClickable(false);

                    } else if ("2".equals(groupMsg.messageStatus)) {
                        mAgreeBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        mAgreeBtn.setBackgroundResource(R.drawable.transparent);

                        mAgreeBtn.setText(R.string.btn_has_refused);
                        mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));

                        mAgreeBtn.setClickable(false);

                    } else {
                        // The style is applied first, then gravity, background and an explicit
                        // white color. Every setting the other branches change is set again here,
                        // so a recycled label row becomes a button again.
                        mAgreeBtn.setTextAppearance(mContext, R.style.NeedAgreeGroupMsgBtnStyle);
                        mAgreeBtn.setGravity(Gravity.CENTER);
                        mAgreeBtn.setBackgroundResource(R.drawable.groupmsg_btn_selector);

                        mAgreeBtn.setText(R.string.btn_agree);
                        mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                        mAgreeBtn.setClickable(true);

                    }

                } else {
                    mAgreeBtn.setVisibility(View.GONE);
                }
                // The first row shows the top divider, and the last row gets zero margins on its
                // bottom divider. Other rows get the layout's original divider state back.
                mTopDividingLine.setVisibility(mTopLineVisibility);
                // These params are changed in place. Restoring the recorded margins first undoes
                // the zero margins from a row that was last bound as the final item.
                RelativeLayout.LayoutParams baseLp = (RelativeLayout.LayoutParams) mBottomDividingLine.getLayoutParams();
                baseLp.setMargins(mBottomLineMargins[0], mBottomLineMargins[1], mBottomLineMargins[2], mBottomLineMargins[3]);
                if (0 == position) {
                    ViewUtils.visible(mTopDividingLine);
                } else {
                    // Example with 5 messages: position 0 shows the top divider, position 4 gets
                    // zero bottom margins, and positions 1 to 3 keep the original state. With a
                    // single message, position 0 takes only the first branch, so its bottom
                    // margins stay original.
                    if (null != msgDataList && msgDataList.size() - 1 == position) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomDividingLine.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                    }
                }
            }
        }

        /**
         * Action code 0 means the agree button and 2 means any other tap on the row. The position
         * is the one from the last bind. The event goes out through postSticky on the global
         * EventBusManager.
         */
        @Override
        public void onClick(View v) {
            final AlertGroupMsgEvent event = new AlertGroupMsgEvent();
            switch (v.getId()) {
                case R.id.id_btn_agree:
                    // agree button
                    event.actType = 0;
                    break;
                default:
                    // item click
                    event.actType = 2;
                    break;
            }
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
        }
    }

    /**
     * Row holder for group-style messages. It shows the group's name and avatar rather than the
     * actor's, has no divider handling, and adds a long-press action.
     */
    public class MsgGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mChildView;
        private RoundedImageView mAvatar;
        private TextView mTime;
        private TextView mName;
        private TextView mCnt;
        private TextView mAgreeBtn;
        private LinearLayout mExtraLayout;
        private int mPosition;

        public MsgGroupHolder(View childView) {
            super(childView);
            mChildView = childView;

            mAvatar = findById(R.id.topic_avatar);
            mTime = findById(R.id.id_msgtime);
            mName = findById(R.id.id_name_tv);
            mCnt = findById(R.id.id_msg_cnt);
            mAgreeBtn = findById(R.id.id_btn_agree);
            mExtraLayout = findById(R.id.id_extra_layout);
            mChildView.setOnClickListener(this);
            mAgreeBtn.setOnClickListener(this);

            // A long press posts action code 3 with the bound position. Returning true consumes
            // the long press, so Android does not also deliver a click for the same press.
            mChildView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertGroupMsgEvent event = new AlertGroupMsgEvent();
                    // long click on item
                    event.actType = 3;
                    event.position = mPosition;
                    EventBusManager.global().postSticky(event);
                    return true;
                }
            });
        }

        private <T extends View> T findById(int id) {
            return MyViewUtils.findById(mChildView, id);
        }

        public void onBindData(int position) {

            final GroupMsg groupMsg = msgDataList.get(position);
            mPosition = position;
            if (groupMsg != null) {
                mCnt.setText(changeStr(groupMsg.txt));
                // Group rows show gname here, where person rows show actor_name.
                mName.setText(changeStr(groupMsg.gname));

                String sTime = TimeUtils.getHomeDisplayTime(groupMsg.msgSendTime);

                mTime.setText(TextUtils.isEmpty(sTime) ? "" : sTime);
                // The group avatar is loaded from both gid and gavatar. No placeholder is set
                // first, so until the loader replaces it the view keeps whatever image it already
                // holds.
                ImageLoaderHelper.displayGroupAvatar(groupMsg.gid, groupMsg.gavatar, mAvatar);

                mExtraLayout.removeAllViews();
                List<GroupMsg.MsgExtra> msgExtraList = groupMsg.extra;

                if (msgExtraList != null && msgExtraList.size() > 0) {
                    for (GroupMsg.MsgExtra msgExtra : msgExtraList) {
                        if (msgExtra != null && !TextUtils.isEmpty(msgExtra.txt)) {
                            TextView tv = new TextView(mContext);
                            tv.setText(msgExtra.txt);
                            tv.setTextAppearance(mContext, R.style.GroupExtraTextStyle);
                            mExtraLayout.addView(tv);
                        }
                    }
                }

                if (GroupMsgUtil.TYPE_INVITE_ME.equals(groupMsg.type)
                        || GroupMsgUtil.TYPE_APPLY_JOIN.equals(groupMsg.type)
                        || GroupMsgUtil.TYPE_INVITEGROUPRELATE.equals(groupMsg.type)) {
                    mAgreeBtn.setVisibility(View.VISIBLE);

                    // Same three states as the person row; only the label of the clickable button
                    // differs.
                    if ("1".equals(groupMsg.messageStatus)) {
                        mAgreeBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        mAgreeBtn.setBackgroundResource(R.drawable.transparent);

                        mAgreeBtn.setText(R.string.btn_has_agreed);
                        mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));
                        mAgreeBtn.setClickable(false);

                    } else if ("2".equals(groupMsg.messageStatus)) {
                        mAgreeBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        mAgreeBtn.setBackgroundResource(R.drawable.transparent);

                        mAgreeBtn.setText(R.string.btn_has_refused);
                        mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));

                        mAgreeBtn.setClickable(false);

                    } else {
                        mAgreeBtn.setTextAppearance(mContext, R.style.NeedAgreeGroupMsgBtnStyle);
                        mAgreeBtn.setGravity(Gravity.CENTER);
                        mAgreeBtn.setBackgroundResource(R.drawable.groupmsg_btn_selector);

                        // Group rows label the pending-action button with group_accept instead of
                        // btn_agree.
                        mAgreeBtn.setText(R.string.group_accept);
                        mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                        mAgreeBtn.setClickable(true);

                    }

                } else {
                    mAgreeBtn.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            final AlertGroupMsgEvent event = new AlertGroupMsgEvent();
            // Uses the same action codes as the person row: 0 for the agree button, 2 for the row.
            switch (v.getId()) {
                case R.id.id_btn_agree:
                    // agree button
                    event.actType = 0;
                    break;
                default:
                    // item click
                    event.actType = 2;
                    break;
            }
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
        }
    }


}
