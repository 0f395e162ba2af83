/*
 * Shows a list of server notification messages in a RecyclerView, one row per ServerMsg in the
 * list given to the constructor. The adapter inflates each row and hands binding to
 * ServerMsgHolder. The holder fills in the text, time, avatar, unread dot and extra text lines. It
 * then restores the divider state it captured at construction and applies the first-row and
 * last-row rules. Clicks and long clicks post a sticky ServerNotifyEvent on the global event bus
 * carrying the bound position. The adapter keeps the caller's list reference, so each bind reads
 * the list as it is at that moment.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.List;

public class ServerNotifyAdapter extends RecyclerView.Adapter<ServerNotifyAdapter.ServerMsgHolder> {

    private Activity mContext;
    private List<ServerMsg> mList;
    private LayoutInflater mInflater;
    private FunctionParser mFunctionParser;

    public ServerNotifyAdapter(Activity context, List<ServerMsg> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // init is called with the application context before getInstance is fetched; the instance
        // is then used by every bind to run strToPicture on the extra text lines.
        FunctionParser.init(context.getApplicationContext());
        mFunctionParser = FunctionParser.getInstance();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ServerMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerMsgHolder(mInflater.inflate(R.layout.alert_server_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ServerMsgHolder holder, int position) {
        holder.onBindData(position, mList.get(position));
    }

    /**
     * The holder is an inner, non-static class so that it can read the adapter's mList size for
     * the last-row test and mContext for building TextViews.
     */
    public class ServerMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private View mChildView;
        private int mPosition;
        private RoundedImageView mAvatar;
        private TextView mName, mCnt, mTime;
        private SmallDotView mPromptStatus;
        private LinearLayout mExtraLayout;
        private View mTopDividingLine;
        private View mBottomDividingLine;
        /**
         * Recycled holders otherwise keep the forced-visible top line or the zeroed bottom margins
         * from the row they showed before, so the layout's original values are kept here for
         * onBindData to restore.
         */
        private int mTopLineVisibility;
        private int[] mBottomLineMargins;

        public ServerMsgHolder(View childView) {
            super(childView);
            mChildView = childView;
            mAvatar = findById(R.id.topic_avatar);
            mTime = findById(R.id.id_msgtime);
            mName = findById(R.id.id_name_tv);
            mCnt = findById(R.id.id_msg_cnt);
            mPromptStatus = findById(R.id.prompt_open_status);
            mExtraLayout = findById(R.id.id_extra_layout);
            mTopDividingLine = findById(R.id.top_dividing_line);
            mBottomDividingLine = findById(R.id.bottom_dividing_line);
            mTopLineVisibility = mTopDividingLine.getVisibility();
            RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) mBottomDividingLine.getLayoutParams();
            mBottomLineMargins = new int[]{bottomLp.leftMargin, bottomLp.topMargin, bottomLp.rightMargin, bottomLp.bottomMargin};
            // The agree button in the shared row layout is hidden for every server message row.
            View view = findById(R.id.id_btn_agree);
            view.setVisibility(View.GONE);
            // The whole row is the click target; both listeners report mPosition, which is only as
            // current as the last onBindData call.
            mChildView.setOnClickListener(this);
            mChildView.setOnLongClickListener(this);
        }

        private <T extends View> T findById(int id) {
            return MyViewUtils.findById(mChildView, id);
        }

        public void onBindData(int position, ServerMsg msgModel) {
            // A null message leaves the row showing whatever the previous bind set, including the
            // old mPosition.
            if(msgModel != null){
                this.mPosition = position;
                mCnt.setText(changeStr(msgModel.txt));
                mName.setText(changeStr(msgModel.title));
                String sTime = TimeUtils.getHomeDisplayTime(msgModel.msgSendTime);
                mTime.setText(TextUtils.isEmpty(sTime) ? "" : sTime);
                // The default icon is set first so that a recycled row does not show the previous
                // message's avatar while msgModel.img loads.
                mAvatar.setImageResource(R.drawable.notify_default_icon);
                ImageLoaderHelper.displayAvatar(msgModel.img, mAvatar);
                // A promptStatus of 0 hides the unread dot; any other value shows it.
                mPromptStatus.setVisibility(msgModel.promptStatus == 0 ? View.GONE : View.VISIBLE);

                // Extra lines are rebuilt on every bind because a recycled row still holds the
                // previous message's TextViews.
                mExtraLayout.removeAllViews();
                List<ServerMsg.Extra> msgExtraList = msgModel.extra;
                if (msgExtraList != null && !msgExtraList.isEmpty()) {
                    for (ServerMsg.Extra msgExtra : msgExtraList) {
                        // Null entries and empty texts are skipped; each kept text gets a trailing
                        // U+3000 ideographic space before it goes through strToPicture.
                        if (msgExtra != null && !TextUtils.isEmpty(msgExtra.txt)) {
                            TextView tv = new TextView(mContext);
                            tv.setText(mFunctionParser.strToPicture(msgExtra.txt + "\u3000"));
                            tv.setTextAppearance(mContext, R.style.GroupExtraTextStyle);
                            mExtraLayout.addView(tv);
                        }
                    }
                }

                // Row 0 shows the top divider. The last row zeroes the bottom divider's margins.
                // Other rows get the layout's original divider state back.
                mTopDividingLine.setVisibility(mTopLineVisibility);
                RelativeLayout.LayoutParams baseLp = (RelativeLayout.LayoutParams) mBottomDividingLine.getLayoutParams();
                baseLp.setMargins(mBottomLineMargins[0], mBottomLineMargins[1], mBottomLineMargins[2], mBottomLineMargins[3]);
                // Example with 3 messages: row 0 shows the top line, row 2 gets zero bottom
                // margins and row 1 keeps the layout's values. With a single message, position 0
                // takes the first branch, so its bottom margins stay as in the layout.
                if (position == 0) {
                    ViewUtils.visible(mTopDividingLine);
                } else if (mList != null && mList.size() - 1 == position) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomDividingLine.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only the dot view is hidden here; msgModel.promptStatus is not changed, so a later
            // bind shows the dot again unless the model is updated.
            if(mPromptStatus.getVisibility() == View.VISIBLE){
                mPromptStatus.setVisibility(View.GONE);
            }
            // The event carries only the action type and the row position, not the message itself.
            ServerNotifyEvent event = new ServerNotifyEvent();
            event.actType = ServerNotifyEvent.TYPE_DETAIL;
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
        }

        @Override
        public boolean onLongClick(View v) {
            ServerNotifyEvent event = new ServerNotifyEvent();
            event.actType = ServerNotifyEvent.TYPE_LONG_CLICK;
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }

        /**
         * Null and empty strings both become "", so setText never receives null.
         */
        private String changeStr(String str) {
            return TextUtils.isEmpty(str) ? "" : str;
        }

    }
}
