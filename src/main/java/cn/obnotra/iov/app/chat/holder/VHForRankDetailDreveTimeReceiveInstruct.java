/*
 * Shows a received rank-detail share as a driving-time value inside the base instruct bubble. The
 * constructor inflates a child layout into the content container once. Each bindData parses the
 * share, rewires tap and long-press, and passes the friend's time to the TimeShowView with a flag
 * saying whether a value exists.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.mitenix.peldeno3.R;

public class VHForRankDetailDreveTimeReceiveInstruct extends VHForBaseReceiveInstruct{

    private View mChildView;
    private TimeShowView mTimeShowView;

    public VHForRankDetailDreveTimeReceiveInstruct(View itemView, Context context,
                                                   String senderId, String senderType) {
        super(itemView, context, senderId, senderType);

        // The layout is inflated with a null parent and then appended to content_container by
        // hand, so it follows any children already there.
        ViewGroup contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);
        mChildView = LayoutInflater.from(context).inflate(
                R.layout.chat_received_instruct_view_rank_driving_time, null);
        if (mChildView != null) {
            mTimeShowView = (TimeShowView) mChildView.findViewById(R.id.time_rank_data);
            contentContainer.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean isShowTime) {
        super.bindData(message,isShowTime);
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare.parse(receivedInstruct.cntString);

        // The listener is rebound per message so the tap opens the share captured in this bind.
        mChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClick(rankCnt);
            }
        });

        mChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
        // -1 marks a missing value. If any link is null, or value1 is negative, setData receives
        // false. A value1 of 0 still counts as present and passes true with 0.
        double timeValue = -1;
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && rankCnt.rank.friend.values != null) {
            timeValue = rankCnt.rank.friend.values.value1;
        }
        mTimeShowView.setData(timeValue >= 0, timeValue);
    }

    /**
     * Passes the share's cid, type, id, url and rank to the rank-detail screen; mContext must be a
     * BaseActivity for the page-info cast.
     */
    private void onChildViewClick(MessageBody.CntCarReceiveRankDetailShare receiveRank) {
        ActivityNav.chat().startRankDetailShare(mContext, receiveRank.cid, receiveRank.type,
                receiveRank.id, receiveRank.url, receiveRank.rank,
                ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * This holder handles no instruct button, so it always returns false.
     */
    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button) {
        return false;
    }


}
